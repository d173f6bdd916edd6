package unnamed

import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.home.message.MessageActivity
import com.dorrelix.qiaoqiao.vo.QQIMImageMessage

/**
 * The chat's sticker result: a sticker it delivers is sent to the peer as an image message, in the
 * form the sticker panel sends. Any other data is ignored.
 */
class StickerResultObserver(@JvmField val activity: MessageActivity) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        val sticker = data as? Sticker ?: return
        activity.sendImageMessage(toImageMessage(sticker))
    }

    companion object {
        @JvmStatic
        fun toImageMessage(sticker: Sticker): QQIMImageMessage = QQIMImageMessage(
            sticker.findFirstPreviewUrl(),
            null,
            null,
            (sticker.fileSize ?: 0L).toInt(),
            sticker.mimeType,
            QQIMImageMessage.SOURCE_WESHINE
        )
    }
}
