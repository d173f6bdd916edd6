/*
 * A hold-to-talk control that inflates its own layout, tracks a finger over its press area and
 * drives a bar-wave drawable from a MediaRecorder's live level. Each touch goes through an
 * OnTouchListener. It works out the on-screen hit rectangle when first needed and decides on every
 * move whether the finger is inside it (send) or outside it (cancel). It then updates hint texts
 * and colours and passes each event on to a GestureDetector. While recording, a Runnable reposted
 * every second feeds the recorder level into the drawable and restarts its short pulse. Finishing
 * or cancelling stops the wave, hides the indicator and hands the recorder to
 * ExecutorProvider.serialExecutor for stop and release, after isRecording and recordStartTime are
 * cleared on the calling thread.
 */
package com.dorrelix.qiaoqiao.ui.chat

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.media.MediaRecorder
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.OneShotPreDrawListener

import com.dorrelix.qiaoqiao.R

import java.io.File

import kotlin.LazyThreadSafetyMode
import kotlin.math.log10

import unnamed.AppLogger
import unnamed.DelayedPostAction
import unnamed.ExecutorProvider
import unnamed.InterpolatorHolder
import unnamed.ScreenMetrics
import unnamed.VoiceGestureListener
import unnamed.WaveAnimatorUpdateListener
import unnamed.appContext
import unnamed.CommonUtils.dpToPx

/**
 * recorder, recordFilePath, isRecording and recordStartTime are public, and this class only reads
 * or clears them; it never starts a recorder itself.
 */
class VoiceRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * 长按后就显示长过提示
     * */
    var longPressHintShown: Boolean = false
    val TAG = "VoiceRecordView"


    //按住说话的范围
    var touchBounds: Rect? = null

    /**
     * Built on first touch; VoiceGestureListener receives this view, and every touch action
     * handled below is also passed to it.
     */
    private val gestureDetector: GestureDetector by lazy(LazyThreadSafetyMode.NONE) {
        GestureDetector(context, VoiceGestureListener(this))
    }

    /**
     * 手指在外面时讲话识别不发送语音的
     * */
    private var shouldSend: Boolean = true
    /**
     * Only its nullness is checked here: while it is null, touches are not consumed and the
     * gesture detector never sees them.
     */
    var onVoiceEventListener: VoiceEventListener? = null
    /**
     * Assigned once in init and also set as the recording_anim image, so the updater and both
     * teardown paths drive the same drawable instance.
     */
    private var waveDrawable: RecordWaveDrawable? = null

    var recorder: MediaRecorder? = null
    /**
     * Deleted by cancelRecording after release, and by releaseRecorder when stop() fails.
     */
    var recordFilePath: String? = null

    var isRecording = false
    /**
     * getRecordingDuration and the one-second hint check both measure from this wall-clock time.
     */
    var recordStartTime: Long = 0L

    /**
     * Runs on the view's handler and reposts itself only while the wave animation runs, so
     * stopping the drawable or removing the callback ends the loop.
     */
    val amplitudeUpdater = object : Runnable {
        override fun run() {
            waveDrawable?.also {
                // The cancel state comes from the description view's selected flag, which
                // updateHintText sets, rather than from shouldSend.
                val willCancelled =
                    findViewById<TextView>(R.id.recording_description).isSelected
                // Normalised level in 0..1 from normalizedAmplitude; the animation scales bar heights by it.
                it.amplitude = normalizedAmplitude.toFloat()
                it.updateColor(willCancelled)

                // A new animator is built only after the previous pulse has ended, so a run that
                // lands mid-pulse changes level and colour without restarting the pulse.
                if (!it.isRunning) {
                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.addUpdateListener(WaveAnimatorUpdateListener(it))
                    // One repeat in REVERSE mode rises from 0 to 1 and falls back; with the 350 ms
                    // duration that start() sets, a pulse lasts about 700 ms, inside the
                    // one-second repost interval.
                    animator.repeatCount = 1
                    animator.repeatMode = ValueAnimator.REVERSE
                    animator.interpolator = InterpolatorHolder.interpolator.value
                    it.animator = animator
                    it.start()
                }
            }

            //长按说话超过一秒就提示松手取消
            if (!longPressHintShown && System.currentTimeMillis() - recordStartTime >= 1000) {
                // The flag limits this branch to a single pass; updateHintText also requires
                // isRecording and at least 1000 ms of recording.
                longPressHintShown = true
                updateHintText(!shouldSend)
            }

            // The animator started just above when idle makes this hold, so the loop continues
            // every 1000 ms; once stop() cancels the animator it fails and the loop ends.
            if (waveDrawable?.isRunning == true) {
                handler?.postDelayed(this, 1000)
            }
        }
    }

    init {
        // Long.MIN_VALUE marks "not started": currentTimeMillis minus it overflows to a large
        // negative number, so every ">= 1000" check fails until a real start time is stored.
        recordStartTime = Long.MIN_VALUE
        val inflater = LayoutInflater.from(context)
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below find the layout's R.id views.
        inflater.inflate(R.layout.item_voice_chat_controller, this)

        isHapticFeedbackEnabled = true

        val wave = RecordWaveDrawable().apply {
            waveDrawable = this
        }
        val recordAnim = findViewById<ImageView>(R.id.recording_anim).apply {
            setImageDrawable(wave)
        }

        setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Returning false leaves the touch to other handlers.
                if (onVoiceEventListener == null) {
                    return false
                }

                return when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // The hit rectangle is computed once and cached; setVisibility also
                        // recomputes it when it is null or empty.
                        if (touchBounds == null) {
                            // Example: press_to_record at screen (0, 1800), 1080 x 120 px, with a
                            // 27 px margin gives touchBounds (0, 1773, 1080, 1947); only the top
                            // and bottom are widened.
                            val touchUpdater = Runnable {
                                val bounds = Rect()
                                findViewById<TextView>(R.id.press_to_record)
                                    .getDrawingRect(bounds)
                                val pos = IntArray(2)
                                findViewById<TextView>(R.id.press_to_record)
                                    .getLocationOnScreen(pos)

                                val margin = dpToPx(context, 9f)
                                bounds.offset(pos[0], pos[1])
                                bounds.set(
                                    bounds.left,
                                    bounds.top - margin,
                                    bounds.right,
                                    bounds.bottom + margin
                                )
                                touchBounds = bounds
                            }

                            val obs: ViewTreeObserver = findViewById<TextView>(R.id.press_to_record)
                                .viewTreeObserver

                            // When the observer is alive the rectangle is read just before the
                            // next draw, once layout positions are settled; otherwise it is read
                            // at once.
                            if (obs.isAlive) {
                                OneShotPreDrawListener.add(
                                    findViewById<TextView>(R.id.press_to_record),
                                    touchUpdater
                                )
                            } else {
                                touchUpdater.run()
                            }
                        }

                        // Every press starts in the send state; only a later move outside the
                        // bounds changes it.
                        shouldSend = true
                        gestureDetector.onTouchEvent(event)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Returning true keeps this view receiving the gesture even before
                        // recording starts or the bounds exist.
                        if (isRecording.not() || touchBounds == null) {
                            return true
                        }

                        // rawX and rawY are screen coordinates, matching touchBounds, which was
                        // offset by getLocationOnScreen. shouldSend stores the inside result
                        // before it is negated, so leaving the area passes true (cancel) to the
                        // hint.
                        updateHintText(!touchBounds!!.contains(
                            event.rawX.toInt(),
                            event.rawY.toInt()
                        ).also {
                            shouldSend = it
                        })

                        gestureDetector.onTouchEvent(event).also {
                            if (isRecording) {
                                // Keeps a scrolling parent from taking over the drag while
                                // recording, so sliding out to cancel still reaches this view.
                                v?.parent?.requestDisallowInterceptTouchEvent(true)
                            }
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Only finish if actually recording
                        if (isRecording) {
                            isHapticFeedbackEnabled = false
                            finishRecording()
                        }

                        // The detector sees the up or cancel event whether or not a recording was
                        // running.
                        gestureDetector.onTouchEvent(event)
                    }
                    else -> false
                }
            }
        })
    }

    private fun getRecordingDuration(): Long {
        // Negative while recordStartTime is Long.MIN_VALUE, because the subtraction overflows.
        return System.currentTimeMillis() - recordStartTime
    }

    private fun finishRecording() {
        if (isRecording) {
            waveDrawable?.stop()
            handler?.removeCallbacks(amplitudeUpdater)

            setRecordingIndicatorVisible(visible = false)

            resetPressHint()
            // getRecordingDuration is evaluated as the argument before releaseRecorder resets
            // recordStartTime, so the real length is captured; calling it afterwards would give a
            // negative value.
            releaseRecorder(DelayedPostAction(this, getRecordingDuration()))
        }
    }

    private fun updateHintText(willCancelled: Boolean) {
        // During the first second neither the text nor the colour changes, although shouldSend
        // still follows the finger.
        if (isRecording && getRecordingDuration() >= 1000) {
            if (willCancelled) {
                findViewById<TextView>(R.id.recording_description)
                    .setText(R.string.release_to_cancel)
                findViewById<TextView>(R.id.press_to_record)
                    .setText(R.string.release_to_cancel_desc)
            } else {
                findViewById<TextView>(R.id.recording_description)
                    .setText(R.string.slide_up_to_cancel)
                findViewById<TextView>(R.id.press_to_record)
                    .setText(R.string.slide_up_to_cancel_desc)
            }
            // The selected flag doubles as the cancel state that amplitudeUpdater reads on its
            // next run.
            findViewById<TextView>(R.id.recording_description).isSelected = willCancelled
            waveDrawable?.updateColor(willCancelled)
        }
    }

    private val normalizedAmplitude: Double
        get() = recorder?.run {
            try {
                val amplitude = maxAmplitude.toDouble()
                (if (amplitude > 1) 20 * log10(amplitude) else 0.0)
                    .div(90) // Lets use 90dB as the max and normalize values to 0 - 1
                    .coerceAtMost(1.0)
            } catch (e: Exception) {
                0.0
            }
        } ?: 0.0

    /**
     * Showing resets the description to its start hint, clears the cancel flag and idles the wave;
     * hiding only changes the group's visibility.
     */
    fun setRecordingIndicatorVisible(visible: Boolean = true) {
        findViewById<Group>(R.id.recording_indicator).visibility = if (visible) VISIBLE else GONE

        if (visible) {
            findViewById<TextView>(R.id.recording_description)
                .setText(R.string.recording_start_hint)
            findViewById<TextView>(R.id.recording_description).isSelected = false
            waveDrawable?.stop()
        }
    }

    /**
     * The same teardown as finishRecording, but it runs even when not recording, and it deletes
     * the temp file after release instead of passing the duration on.
     */
    fun cancelRecording() {
        waveDrawable?.stop()
        handler?.removeCallbacks(amplitudeUpdater)

        setRecordingIndicatorVisible(visible = false)
        resetPressHint()

        releaseRecorder {
            recordFilePath?.also {
                try {
                    // File.delete reports a missing file by returning false; the catch covers
                    // exceptions such as SecurityException.
                    File(it).delete()
                } catch (e: Exception) {
                    AppLogger.error(TAG, "delete temp record file error: ", e)
                }
            }
        }
    }

    /**
     * The state flags are cleared immediately on the calling thread, so touch handling treats the
     * recording as over before the executor task runs; onReleased runs inside that task.
     */
    fun releaseRecorder(onReleased: (() -> Unit)?) {
        isRecording = false
        recordStartTime = Long.MIN_VALUE

        ExecutorProvider.serialExecutor.execute {
            try {
                recorder?.apply {
                    // The error listener is cleared before stop(). If stop() throws, the recorder
                    // is still released and the temp file deleted, but onReleased is not called.
                    setOnErrorListener(null)
                    try {
                        stop()
                    } catch (e: RuntimeException) {
                        reset()
                        release()
                        recorder = null
                        recordFilePath?.also { File(it).delete() }
                        throw e
                    }
                    reset()
                    release()
                }
                recorder = null
                // This is reached with no recorder set as well, so onReleased still runs in that
                // case.
                onReleased?.invoke()
            } catch (e: Exception) {
                // An exception thrown by onReleased itself also ends up here.
                e.printStackTrace()
            }
        }
    }

    fun resetPressHint() {
        findViewById<TextView>(R.id.press_to_record).setText(R.string.press_to_record)
    }

    /**
     * When the view is shown, a recompute of the hit rectangle is scheduled before the next draw
     * if none exists yet, and the default press text is restored.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        if (visibility == VISIBLE) {
            val bounds = touchBounds
            if (bounds == null || bounds.isEmpty) {
                val pressToRecord = findViewById<TextView>(R.id.press_to_record)
                OneShotPreDrawListener.add(pressToRecord, TouchRectUpdater(pressToRecord, this))
            }
        }

        if (visibility == VISIBLE) {
            resetPressHint()
        }
    }

    /**
     * Draws 29 vertical bars whose heights follow a fixed profile that peaks at the centre, scaled
     * by amplitude times progress; start and stop drive an assigned Animator.
     */
    class RecordWaveDrawable : Drawable(), Animatable {
        var animator: Animator? = null

        var progress = 0f
        var amplitude = 0f

        /**
         * The floor for every bar: when amplitude or progress is 0, each bar is drawn at this
         * height whatever its profile entry.
         */
        private val minBarHeight = dpToPx(appContext, 2f).toFloat()
        /**
         * A symmetric profile: ten entries of 2 on each side around 3.5, 4.5, 9.5, 14.5, 24.5,
         * 14.5, 9.5, 4.5, 3.5, each multiplied by the screen density.
         */
        private val barHeights by lazy(LazyThreadSafetyMode.NONE) {
            val density = ScreenMetrics.density
            floatArrayOf(
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                3.5f * density,
                4.5f * density,
                9.5f * density,
                14.5f * density,
                24.5f * density,
                14.5f * density,
                9.5f * density,
                4.5f * density,
                3.5f * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density,
                2 * density
            )
        }

        /**
         * Used while recording when releasing would send; recordingColor is used when releasing
         * would cancel, and idleColor after stop.
         */
        private val activeColor = Color.rgb(42, 255, 184)
        private val idleColor = Color.rgb(216, 216, 216)
        private val recordingColor = Color.rgb(254, 80, 85)

        private val path by lazy(LazyThreadSafetyMode.NONE) { Path() }
        private val strokeWidth by lazy(LazyThreadSafetyMode.NONE) { dpToPx(appContext, 1.5f).toFloat() }
        private val paint by lazy(LazyThreadSafetyMode.NONE) {
            Paint().apply {
                style = Paint.Style.FILL_AND_STROKE
                isAntiAlias = true
                strokeCap = Paint.Cap.ROUND
                strokeWidth = this@RecordWaveDrawable.strokeWidth
                color = idleColor
            }
        }
        /**
         * The gap that lets 29 strokes fill the width, (width - stroke) / 28 - stroke; for example
         * width 200 px and stroke 3 px give 197 / 28 - 3 ≈ 4.04 px. Because it is lazy, it is
         * fixed from the bounds at first draw; negative results become 0.
         */
        private val spacing by lazy(LazyThreadSafetyMode.NONE) {
            ((bounds.width()
                    - strokeWidth) / (barHeights.size - 1)
                    - strokeWidth).coerceAtLeast(0f)
        }

        private val animDuration = 350L

        /**
         * While the animation runs no invalidate is issued here, and the new colour shows on the
         * next draw.
         */
        fun updateColor(willCancelled: Boolean) {
            paint.color = if (willCancelled) recordingColor else activeColor
            if (!isRunning) {
                invalidateSelf()
            }
        }

        override fun draw(canvas: Canvas) {
            // The bars extend up and down from this vertical centre of the bounds.
            val middleY = bounds.height() / 2f

            path.rewind()

            barHeights.forEachIndexed { index, barHeight ->
                var line = (strokeWidth + spacing) * index
                line += strokeWidth / 2
                // Each bar is two overlapping segments, one from just above the centre down to +w
                // and one from just below it up to -w, which together span -w to +w.
                path.moveTo(line, middleY - strokeWidth)
                // Half the bar height: a 4 px minimum and a 49 px peak entry at progress 1 and
                // amplitude 1 give (4 + 45) / 2 = 24.5 px, a 49 px bar; at amplitude 0 the result
                // is 2 px.
                val w = (minBarHeight
                        + (barHeight - minBarHeight) * progress * amplitude) / 2
                path.lineTo(line, middleY - strokeWidth)
                path.lineTo(line, middleY + w)

                path.moveTo(line, middleY + strokeWidth)
                path.lineTo(line, middleY + strokeWidth)
                path.lineTo(line, middleY - w)
            }

            // One drawPath call per frame; FILL_AND_STROKE with round caps gives each segment the
            // stroke width and rounded ends.
            canvas.drawPath(path, paint)
        }

        /**
         * Alpha and colour filters are ignored; colour comes only from the paint set by
         * updateColor and stop.
         */
        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}
        override fun getOpacity() = PixelFormat.TRANSLUCENT

        override fun isRunning(): Boolean {
            return animator?.isRunning ?: false
        }

        override fun setVisible(
            visible: Boolean,
            restart: Boolean
        ): Boolean {
            // Hiding stops the animation and resets the wave to idle before the base class records
            // the new visibility.
            if (!visible) {
                stop()
            }

            return super.setVisible(visible, restart)
        }

        /**
         * Any run in progress is cancelled first, so a restart begins from the animator's start,
         * and the assigned animator always gets animDuration.
         */
        override fun start() {
            animator?.also {
                it.cancel()
                it.duration = animDuration
            }
            animator?.start()
        }

        /**
         * The animator stays assigned, so isRunning becomes false and the next amplitudeUpdater
         * run builds a new one; the redraw shows flat idle bars.
         */
        override fun stop() {
            progress = 0f
            paint.color = idleColor
            amplitude = 0f

            animator?.cancel()
            invalidateSelf()
        }

    }

    /**
     * Performs the same rectangle calculation as the ACTION_DOWN runnable, for setVisibility; it
     * finds press_to_record through voiceRecordView.
     */
    private class TouchRectUpdater(
        val view: View,
        private val voiceRecordView: VoiceRecordView
    ) : Runnable {
        override fun run() {
            val bounds = Rect()
            voiceRecordView.findViewById<TextView>(R.id.press_to_record).getDrawingRect(bounds)
            val pos = IntArray(2)
            voiceRecordView.findViewById<TextView>(R.id.press_to_record)
                .getLocationOnScreen(pos)

            val margin = dpToPx(voiceRecordView.context, 9f)
            bounds.offset(pos[0], pos[1])
            bounds.set(
                bounds.left,
                bounds.top - margin,
                bounds.right,
                bounds.bottom + margin
            )
            // Each run replaces any earlier rectangle.
            voiceRecordView.touchBounds = bounds
        }
    }


    /**
     * Listener for recording new voice message respond.
     */
    interface VoiceEventListener

    companion object {
        /**
         * 初始状态
         */
        const val INITIAL_STATE = 0

    }
}
