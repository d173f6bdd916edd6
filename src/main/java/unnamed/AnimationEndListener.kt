package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Clears the slide-in animation's listener from its view when it ends or is cancelled. */
class AnimationEndListener(private val host: ViewSlideInAction) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        onAnimationEnd(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        host.view.animate().setListener(null)
    }
}
