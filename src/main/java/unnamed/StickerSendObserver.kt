package unnamed

import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.home.message.MessageActivity

/**
 * "send_sticker_event": a sticker posted on the event bus is sent into the open chat as an image
 * message. Other payloads are ignored.
 */
class StickerSendObserver(@JvmField val activity: MessageActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val sticker = value as? Sticker ?: return
        activity.sendImageMessage(StickerResultObserver.toImageMessage(sticker))
    }
}
