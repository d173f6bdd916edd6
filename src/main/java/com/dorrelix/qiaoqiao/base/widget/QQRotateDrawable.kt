/*
 * Spins a wrapped drawable one full turn per second, with linear timing, for as long as the
 * drawable is visible. Optional background drawables are drawn unrotated beneath it. The
 * animator's updates set the angle and invalidate. draw() rotates the canvas about the bounds
 * center. setVisible starts or stops the spin.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.util.Log
import android.view.animation.LinearInterpolator

class QQRotateDrawable(drawable: Drawable, private val bgDrawables: Array<Drawable>? = null) :
    DrawableWrapper(drawable),
    Animatable {

    companion object {
        private const val TAG = "QQRotateDrawable"
    }

    private var isCancelled = false
    private val mDuration = 1000L
    private var mRotation: Float = 0f
    private val mInterpolator = LinearInterpolator()

    private var mAnimator: Animator? = null


    init {
        setupAnimators()
    }

    private fun setupAnimators() {
        val animator = ValueAnimator.ofFloat(0f, 1f)
            .apply {
                addUpdateListener {
                    // Maps the 0..1 fraction to degrees; for example, 0.25 gives 90.
                    mRotation = (it.animatedValue as Float) * 360
                    invalidateSelf()
                }
                repeatCount = ValueAnimator.INFINITE
                // Restarting jumps from 360 back to 0, which looks the same, so the spin appears
                // continuous.
                repeatMode = ValueAnimator.RESTART
                interpolator = mInterpolator
            }
        mAnimator = animator
    }

    override fun draw(canvas: Canvas) {
        val currentBounds = super.getBounds()
        bgDrawables?.let {
            for (drawable in it) {
                drawable?.let {
                    // Backgrounds without bounds take this drawable's bounds; those already sized
                    // keep theirs.
                    if (it.bounds?.isEmpty == true) {
                        it.bounds = currentBounds
                    }
                }
                drawable?.draw(canvas)
            }
        }
        // Save and restore limit the rotation to the wrapped drawable and keep it off anything
        // drawn afterwards.
        canvas.save()
        canvas.rotate(mRotation, currentBounds.exactCenterX(), currentBounds.exactCenterY())
        super.draw(canvas)
        canvas.restore()
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        // The running check matters because start() cancels first and would snap the angle back to
        // 0.
        if (visible && !isRunning) {
            start()
        }

        if (!visible) {
            stop()
        }
        return super.setVisible(visible, restart)
    }

    override fun isRunning(): Boolean = mAnimator?.isRunning == true

    override fun start() {
        isCancelled = false
        mAnimator?.cancel()
        mAnimator?.duration = mDuration
        mAnimator?.start()
        Log.d(TAG, "rotation start")
    }

    override fun stop() {
        isCancelled = true
        // The angle is reset and the drawable redrawn, so a stopped spinner shows upright.
        mRotation = 0f
        mAnimator?.cancel()
        invalidateSelf()
        Log.d(TAG, "rotation stop")
    }
}
