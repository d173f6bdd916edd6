/*
 * Draws up to three vertical rounded bars side by side, centred on the view's vertical middle, and
 * animates them through the Animatable interface. A looping ValueAnimator sends its updates to
 * AnimatorUpdateHandler. onDraw reads the public barCount and progress fields and draws each frame
 * from them. stop() puts both fields back to the resting look, with every bar at full height, and
 * detaching the view from its window also stops it.
 */
package com.dorrelix.qiaoqiao.chatroom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import kotlin.LazyThreadSafetyMode
import unnamed.AnimatorUpdateHandler
import unnamed.InterpolatorHolder
import unnamed.ScreenMetrics

class VoicePlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Animatable {

    val duration = 400

    private val paint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            color = Color.rgb(0x27, 0x27, 0x27)
            strokeWidth = ScreenMetrics.dpToPxFloat(1.5f)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
    }

    private val space: Float by lazy(LazyThreadSafetyMode.NONE) {
        ScreenMetrics.dpToPxFloat(5.0f)
    }

    /**
     * Heights of the bars from left to right, so the middle bar is the tallest; the size of this
     * array caps barCount.
     */
    private val barHeights: FloatArray by lazy(LazyThreadSafetyMode.NONE) {
        floatArrayOf(
            ScreenMetrics.dpToPxFloat(7.5f),
            ScreenMetrics.dpToPxFloat(14.5f),
            ScreenMetrics.dpToPxFloat(7.5f)
        )
    }

    /**
     * 画多少个bar;
     */
    var barCount: Int = -1

    var progress: Float = 1f

    private val path: Path by lazy(LazyThreadSafetyMode.NONE) {
        Path()
    }

    private val animator: ValueAnimator by lazy(LazyThreadSafetyMode.NONE) {
        // With a single value, ValueAnimator treats it as the end value, so one cycle runs up to
        // 400 * 3 = 1200 over 1200 ms.
        val animator = ValueAnimator.ofInt(duration * barHeights.size)
        animator.addUpdateListener(AnimatorUpdateHandler(this@VoicePlayView))
        animator.apply {
            setDuration((this@VoicePlayView.duration * barHeights.size).toLong())
            repeatCount = ValueAnimator.INFINITE
            interpolator = InterpolatorHolder.interpolator.value
        }
    }

    override fun start() {
        // A running animation is cancelled and reset first, so start() always begins a fresh
        // cycle.
        if (isRunning()) stop()
        animator.start()
    }

    override fun stop() {
        // When the animation is idle nothing is reset or redrawn.
        if (isRunning()) {
            animator.cancel()
            progress = 1f
            barCount = barHeights.size
            invalidate()
        }
    }

    override fun isRunning(): Boolean {
        return animator.isRunning
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        super.onDraw(canvas)

        val top = 0f
        val bottom = measuredHeight.toFloat()

        // top is 0, so this is half the measured height.
        val centerY = (bottom - top) / 2f + top;

        // Normalises barCount in place: 0 becomes 1, and the initial -1 or anything above 3
        // becomes 3.
        if (barCount == 0) {
            barCount = 1
        } else if (barCount < 0 || barCount > barHeights.size) {
            barCount = barHeights.size
        }

        // Without this reset, the segments from earlier frames would pile up in the path.
        path.reset()
        for (i in 0 until barCount) {
            // Bar i sits at the stroke width plus i times 5dp.
            val left = paint.strokeWidth + i * space

            // Only the last drawn bar is scaled. For example, with barCount 2 and progress 0.5,
            // the middle bar spans 14.5dp * 0.5 = 7.25dp.
            val heightScale = if (i == barCount - 1) progress else 1f

            // Each bar is two segments, one up and one down from the centre, so it grows
            // symmetrically.
            path.moveTo(left, centerY)
            path.lineTo(left, centerY - (barHeights[i] / 2f) * heightScale)
            path.moveTo(left, centerY)
            path.lineTo(left, centerY + (barHeights[i] / 2f) * heightScale)
        }

        canvas.drawPath(path, paint)

    }

}
