/*
 * Draws a loading indicator of two circles, one dark and one yellow, and paints their shared area
 * white. The public fields offset, leftGrow, rightGrow and phase set the positions, sizes and
 * colours on each draw. start builds a looping animator whose updates go to ScaleProgressListener,
 * and stop cancels it and resets those fields. Becoming visible starts the animation when
 * autoStart is set, and becoming hidden stops it.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable

class LoadingDrawable : Drawable(), Animatable2 {

    private val leftPath = Path()
    private val rightPath = Path()
    private val overlapPath = Path()
    private val darkPaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.rgb(34, 34, 34)
        isAntiAlias = true
    }
    private val yellowPaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.rgb(255, 222, 29)
        isAntiAlias = true
    }
    private val whitePaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.WHITE
        isAntiAlias = true
    }
    /**
     * Space between the two circles' edges at offset 0. It is added to the distance between their
     * centres.
     */
    private val gap = ScreenMetrics.dpToPxFloat(1.5f)
    private val baseRadius = ScreenMetrics.dpToPxFloat(5.6f)

    var offset = 0F
    private var radius = baseRadius
    var leftGrow = 0F
    var rightGrow = 0F
    /**
     * Only its parity is read. An even phase puts the dark circle on the left, an odd phase puts
     * the yellow one there.
     */
    var phase: Int = 0
    /**
     * Created lazily in start and set back to null by stop, so each start after a stop builds a
     * new animator.
     */
    var animator: ValueAnimator? = null

    var autoStart: Boolean = true

    /**
     * Builds one circle into the given path and fills it. The path is kept so that draw can
     * intersect both circles afterwards.
     */
    private fun drawClippedCircle(canvas: Canvas, isLeft: Boolean, paint: Paint, path: Path) {
        path.reset()
        val centerX = bounds.width() / 2F
        // One diameter plus the gap. At offset 0, centres sit centerDistance apart, at
        // centerX - centerDistance/2 and centerX + centerDistance/2. At offset 0.5 both reach
        // centerX, and at offset 1 they have swapped sides.
        val centerDistance = radius * 2 + gap
        val x = if (isLeft) {
            centerX - centerDistance / 2 + centerDistance * offset
        } else {
            centerX + centerDistance / 2 - centerDistance * offset
        }
        val y = bounds.height() / 2F
        // Growth scales the radius by grow/2 + 1. A grow of 1 gives 1.5 times the radius, and a
        // grow of -1 gives half of it.
        val radius = radius * ((if (isLeft) leftGrow else rightGrow) / 2F + 1)
        path.moveTo(x, y)
        path.addCircle(x, y, radius, Path.Direction.CW)
        // Clipping to the same path keeps the stroke part of the paint inside the circle.
        canvas.save()
        canvas.clipPath(path)
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    override fun draw(canvas: Canvas) {
        // Both branches rebuild leftPath and rightPath, which the intersection below depends on.
        // The phase only swaps which paint each circle gets.
        when (phase % 2) {
            0 -> {
                drawClippedCircle(canvas, false, yellowPaint, rightPath)
                drawClippedCircle(canvas, true, darkPaint, leftPath)
            }
            1 -> {
                drawClippedCircle(canvas, false, darkPaint, rightPath)
                drawClippedCircle(canvas, true, yellowPaint, leftPath)
            }
        }
        // Paint the overlap
        overlapPath.reset()
        // The result is empty while the circles are apart. At offset 0 with no growth their edges
        // are one gap apart, so nothing white is drawn.
        overlapPath.op(leftPath, rightPath, Path.Op.INTERSECT)
        canvas.drawPath(overlapPath, whitePaint)
    }

    override fun setAlpha(alpha: Int) {
        darkPaint.alpha = alpha
        yellowPaint.alpha = alpha
        whitePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        darkPaint.colorFilter = colorFilter
        yellowPaint.colorFilter = colorFilter
        whitePaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (visible) {
            // A restart puts the circles back on their starting sides before the animation
            // resumes.
            if (restart) {
                offset = 0F
                invalidateSelf()
            }
            if (autoStart) start()
        } else {
            stop()
        }
        return super.setVisible(visible, restart)
    }

    override fun isRunning(): Boolean {
        return animator != null && animator!!.isRunning
    }

    override fun start() {
        if (animator == null) {
            // Three int channels loop over one second: 0 to 1000 and back, 0 to -1000 and back,
            // and 0 through 500 to 1000.
            animator = ObjectAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("com.dorrelix.qiaoqiao.base:scale:scale_up", 0, 1000, 0),
                PropertyValuesHolder.ofInt("com.dorrelix.qiaoqiao.base:scale:scale_down", 0, -1000, 0),
                PropertyValuesHolder.ofInt("com.dorrelix.qiaoqiao.base:transition:progress", 0, 500, 1000)
            ).apply {
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                duration = 1000
                interpolator = InterpolatorHolder.interpolator.value
                addUpdateListener(ScaleProgressListener(this@LoadingDrawable))
            }
        }
        animator?.start()
    }

    override fun stop() {
        animator?.cancel()
        animator = null
        // Resets every field to its initial value, so a stopped drawable shows both circles at
        // rest with no overlap.
        phase = 0
        offset = 0F
        leftGrow = 0F
        rightGrow = 0F
        invalidateSelf()
    }

    override fun registerAnimationCallback(callback: Animatable2.AnimationCallback) {
        // Animation callbacks are not tracked
    }

    override fun unregisterAnimationCallback(callback: Animatable2.AnimationCallback): Boolean {
        // Animation callbacks are not tracked
        return false
    }

    override fun clearAnimationCallbacks() {
        // Animation callbacks are not tracked
    }
}
