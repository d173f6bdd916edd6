/*
 * Click listener that passes a sticker and its adapter position to the adapter's onStickerClick
 * callback, and does nothing when that callback is null.
 */
package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.ui.stickers.StickerRecsFragment

class StickerClickListener(private val listener: StickerRecsFragment.StickerAdapter, private val sticker: Sticker, private val position: Int): View.OnClickListener {

    override fun onClick(v: View) {
        listener.onStickerClick?.invoke(sticker, position)
    }
}
