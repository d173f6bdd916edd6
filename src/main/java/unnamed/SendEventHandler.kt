package unnamed

import android.content.Intent
import com.dorrelix.qiaoqiao.ui.stickers.HotStickersActivity
import com.dorrelix.qiaoqiao.ui.stickers.StickerAlbumFragment

/**
 * Handles the album's send event, fired by the hot-stickers tile: opens the hot stickers screen.
 * A sticker picked there comes back through QDRNUtils.insertHotEmotion.
 */
class SendEventHandler(private val fragment: StickerAlbumFragment) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        val context = fragment.context ?: return
        context.startActivity(Intent(context, HotStickersActivity::class.java))
    }
}
