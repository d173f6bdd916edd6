/*
 * Shows a view by fading it in while sliding it left from one measured width away, with an end
 * listener that wraps this action.
 */
package unnamed

import android.view.View

class ShowViewAction(val view: View) : () -> Unit {
    override fun invoke() {
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.translationX = view.measuredWidth.toFloat()

        view.animate().alpha(1f).translationX(0f).setListener(AnimatorEndListener(this))
    }

}
