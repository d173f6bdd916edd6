/*
 * Wraps a drawable and spins it about its center while an endless, restarting 0-to-1 ValueAnimator
 * runs. Any extra layers are drawn beneath it without rotation. Changes in visibility start and
 * stop the animation, and stopping resets rotation to zero.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.util.Log

class RotatingDrawable(drawable: Drawable?, private val layers: Array<out Drawable?>?) :
    DrawableWrapper(drawable), Animatable {
    private val duration: Long = 1000L
    var startDelay: Long = 0L
    var rotation = 0f
    var animator: Animator? = null

    init {
        val it = ValueAnimator.ofFloat(0f, 1f)
        it.addUpdateListener(RotationUpdateListener(this@RotatingDrawable))
        // startDelay is still 0 here because this block runs before callers can set it; start()
        // applies the current value.
        it.startDelay = startDelay
        it.repeatCount = ValueAnimator.INFINITE
        it.repeatMode = ValueAnimator.RESTART
        it.interpolator = InterpolatorHolder.interpolator.value
        animator = it
    }

    override fun draw(canvas: Canvas) {
        // Nothing at all is drawn while the animator is stopped, so the wrapped drawable stays
        // invisible until start.
        if (animator?.isRunning == true) {
            val bounds = this.bounds
            this.layers?.forEach {
                it?.run {
                    // Layers with empty bounds take this drawable's bounds, so they fill the same
                    // area.
                    if (it.bounds?.isEmpty == true) {
                        it.bounds = bounds
                    }
                    it?.draw(canvas)
                }
            }
            canvas.save()
            canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY())
            super.draw(canvas)
            canvas.restore()
        }
    }

    override fun isRunning() = animator?.isRunning == true

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (visible && !isRunning) {
            start()
        }
        if (!visible) {
            stop()
        }
        return super.setVisible(visible, restart)
    }

    override fun start() {
        // The animator is cancelled and set up again before it starts, so changes to duration and
        // startDelay take effect.
        if (animator?.isRunning != true) {
            animator?.run {
                this.cancel()
            }
            animator?.run {
                this.setDuration(this@RotatingDrawable.duration)
                this.setStartDelay(this@RotatingDrawable.startDelay)
            }
            animator?.run { this.start() }
        }

        Log.d("QQRotateDrawable", "rotation start")
    }

    override fun stop() {
        animator?.takeIf {
            it.isRunning
        }?.also {
            rotation = 0f
            animator?.run {
                this.cancel()
            }
            invalidateSelf()
        }
        Log.d("QQRotateDrawable", "rotation stop")
    }
}
