/*
 * Animator callback that copies three animated int values onto a LoadingDrawable, each divided by
 * 1000, and redraws it. It also counts phases by spotting when progress wraps back to zero.
 */
package unnamed

import android.animation.ValueAnimator

class ScaleProgressListener(val drawable: LoadingDrawable) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress = animator.getAnimatedValue("com.dorrelix.qiaoqiao.base:transition:progress") as Int
        // For example, an animated value of 500 gives an offset of 0.5.
        val newOffset = progress / 1000f
        // Progress wrapped from the end back to the start: advance to the next phase.
        if (drawable.offset > 0.9f && newOffset == 0f) {
            drawable.phase++
        }
        drawable.offset = newOffset

        val scaleUp = animator.getAnimatedValue("com.dorrelix.qiaoqiao.base:scale:scale_up") as Int
        // Same scaling: a scale_up value of 250 sets leftGrow to 0.25.
        drawable.leftGrow = scaleUp / 1000f
        val scaleDown = animator.getAnimatedValue("com.dorrelix.qiaoqiao.base:scale:scale_down") as Int
        drawable.rightGrow = scaleDown / 1000f
        drawable.invalidateSelf()
    }
}
