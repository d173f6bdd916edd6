package unnamed

import android.animation.ValueAnimator

/**
 * Turns the drawable with its animator: each 0 to 1 run of the animator is one full turn.
 */
class RotationUpdateListener(private val drawable: RotatingDrawable) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        drawable.rotation = (animation.animatedValue as Float) * 360f
        drawable.invalidateSelf()
    }
}
