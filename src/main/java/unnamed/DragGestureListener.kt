/*
 * Lets a user drag a view inside its parent through a GestureDetector, and turns a confirmed
 * single tap into a click. onDown stores the offset between the finger and the view's corner in
 * the shared FloatRefs. onScroll then moves the view to the finger position minus that offset,
 * clamped to the parent's extent less the view's margins.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref

class DragGestureListener(
    @JvmField val view: View,
    @JvmField val startX: Ref.FloatRef,
    @JvmField val startY: Ref.FloatRef
) : GestureDetector.SimpleOnGestureListener() {
  @Override
  override fun onDown(event: MotionEvent?): Boolean {
    if (event != null && event.action == MotionEvent.ACTION_DOWN) {
      // This is the offset from the view's left edge to the finger: rawX 300 with view.x 250
      // stores 50, so the view keeps the same grip while it moves.
      startX.element = event.rawX - view.x
      startY.element = event.rawY - view.y
    }
    // Returning true from onDown lets the GestureDetector go on to deliver the scroll and tap
    // callbacks.
    return true
  }

  @Override
  override fun onScroll(
      downEvent: MotionEvent?,
      event: MotionEvent?,
      distanceX: Float,
      distanceY: Float
  ): Boolean {
    if (event == null) {
      return false
    }
    try {
      var desX = event.rawX - startX.element
      // This is the left clamp: with leftMargin 16, a desX of 5 becomes 16; a view without margin
      // params uses 0.
      if (desX <= ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)) {
        desX =
            ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0).toFloat();
      } else if (desX >= view.parent.let { (it as View).right } -
          ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) -
          view.width) {
        desX =
            view.parent.let { (it as View).right - ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                ?: 0) - view.width }.toFloat()
      }
      var desY = event.rawY - startY.element
      // The lower bound is topMargin; the upper bound is the parent height minus topMargin minus
      // the view's height.
      if (desY <= ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)) {
        desY = ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0).toFloat()
      } else if (desY >= view.parent.let { (it as View).height } -
          ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) -
          view.height) {
        desY = (view.parent.let { (it as View).height } -
            ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) -
            view.height).toFloat()
      }

      view.x = desX
      view.y = desY
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return true
  }

  @Override
  override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
    // Forwards the tap as performClick, so the view's click listener fires.
    view.performClick()
    return true
  }
}
