/*
 * On a long press, sets the holder's isBound flag, logs the sticker, then asks the holder's
 * listener to show its preview. With no sticker the flag is still set but no preview is requested,
 * and with no listener nothing is requested.
 */
package unnamed

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import com.dorrelix.qiaoqiao.ui.stickers.StickerAlbumFragment

class StickerPreviewGestureListener(
    val host: StickerAlbumFragment.StickerAdapter.StickerViewHolder
) : GestureDetector.SimpleOnGestureListener() {
    /**
     * 处理长按表情手势：设置预览模式并触发表情预览事件
     * @param e 触摸事件，可能为null
     */
    override fun onLongPress(e: MotionEvent?) {
        host.isBound = true
        Log.d(
            "StickerAlbum",
            StringHelper.createBuilderFrom("onPreview happened: ").append(host.sticker).toString()
        )
        host.listener?.showStickerPreview(host.sticker ?: return)
    }
}
