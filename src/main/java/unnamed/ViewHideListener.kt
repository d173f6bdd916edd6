/*
 * Hides a view when its animation ends, using INVISIBLE, which keeps its layout space, or GONE. It
 * then detaches itself from the view's shared animator.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ViewHideListener(val view: View, val invisible: Boolean) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        if (invisible) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.GONE
        }
        // 动画结束后清除 Listener。
        view.animate().setListener(null)
    }

}
