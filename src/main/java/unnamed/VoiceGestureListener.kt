/*
 * Starts an AMR recording on a long press and marks the voice view as recording. Stopping or
 * discarding the clip stays with the view's own touch handling.
 */
package unnamed

import android.media.MediaRecorder
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import com.dorrelix.qiaoqiao.ui.chat.VoiceRecordView

/**
 * The press-and-hold of the voice recorder: a long press starts recording an AMR clip into the
 * app's files; the view's touch handling finishes or cancels it.
 */
class VoiceGestureListener(private val view: VoiceRecordView) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true claims the gesture, which GestureDetector needs before it will go on to
     * report the long press.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onLongPress(e: MotionEvent) {
        // A second long press while a recording is running is ignored.
        if (view.isRecording) return
        val path = CommonUtils.getAudioPath(view.context, "voice_${System.currentTimeMillis()}.amr")
        // Held apart from view.recorder so that a recorder failing during setup can still be
        // released in the catch.
        var recorder: MediaRecorder? = null
        try {
            // MediaRecorder's state machine needs this order: source, output format, encoder,
            // file, prepare, then start.
            view.recorder = MediaRecorder().also { recorder = it }.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile(path)
                prepare()
                start()
            }
        } catch (ex: Exception) {
            recorder?.release()
            AppLogger.error("VoiceRecordView", "start recording error: ", ex)
            return
        }
        // The view's recording state is set only after start succeeded. A failure leaves the view
        // untouched.
        view.recordFilePath = path
        view.isRecording = true
        view.recordStartTime = System.currentTimeMillis()
        view.longPressHintShown = false
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        view.setRecordingIndicatorVisible(true)
        // Starts the amplitude updates. When the view has no handler, nothing is posted.
        view.handler?.post(view.amplitudeUpdater)
    }
}
