/*
 * A touch listener for a sticker cell that feeds events to the holder's gesture detector. When the
 * finger lifts while isBound is set, it replays the lift as a cancel on the item view instead. Any
 * up or cancel then clears isBound and asks the listener to dismiss the sticker preview.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.dorrelix.qiaoqiao.ui.stickers.StickerAlbumFragment

class StickerAlbumTouchListener(@JvmField val adapterHolder: StickerAlbumFragment.StickerAdapter.StickerViewHolder) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
      var handled = false
      val currentAction = event?.action
      if (currentAction != null && currentAction == MotionEvent.ACTION_UP) {
        if (adapterHolder.isBound) {
          // Sending a copy as ACTION_CANCEL keeps the item view from treating the lift as a click.
          val cancelEvent = MotionEvent.obtain(event)
          cancelEvent.action = MotionEvent.ACTION_CANCEL
          adapterHolder.itemView.onTouchEvent(cancelEvent)
          handled =  true
        } else {
          handled = adapterHolder.gestureDetector.onTouchEvent(event)
        }
      } else {
        handled = adapterHolder.gestureDetector.onTouchEvent(event)
      }
      if ((currentAction != null && currentAction == MotionEvent.ACTION_CANCEL)
          || (currentAction != null && currentAction == MotionEvent.ACTION_UP)
      ) {
        adapterHolder.isBound = false
        adapterHolder.listener?.dismissStickerPreview();
      }
      return handled
    }
}
