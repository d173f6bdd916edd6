/*
 * Hides a view once its animation ends, then clears itself from the view's animator so later
 * animations don't hide the view again.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnAnimationEndListener(private val target: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        target.visibility = View.GONE
        target.animate().setListener(null)
    }
}
