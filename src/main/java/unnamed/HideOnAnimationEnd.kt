/*
 * When an animation ends, the view is set to GONE and this listener is detached from the view's
 * property animator.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnAnimationEnd (private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        view.visibility = View.GONE
        // The view's property animator keeps its listener, so clearing it stops later animations
        // from hiding the view again.
        view.animate().setListener(null);
    }
}
