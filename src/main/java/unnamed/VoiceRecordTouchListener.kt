/*
 * Tracks a finger held on the voice record button, deciding whether releasing should send or
 * cancel the recording.
 */
package unnamed

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

import com.dorrelix.qiaoqiao.ui.chat.VoiceRecordView

class VoiceRecordTouchListener(private val voiceRecordView: VoiceRecordView) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event ?: return false
        // check if in the bound of record btn
        with(voiceRecordView) {
            val bounds: Rect? = touchBounds
            // rawX and rawY are screen coordinates, so touchBounds must be in screen coordinates
            // too. Null bounds count as outside.
            val inBounds = bounds?.contains(event.rawX.toInt(), event.rawY.toInt()) ?: false
            // Updated on every event, so the last position before release decides whether the
            // recording is sent.
            shouldSend = inBounds
            if (inBounds) {
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> VoiceRecordView.updateHintText(voiceRecordView, false)
                    // Releasing or cancelling inside the bounds finishes the recording.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> VoiceRecordView.finishRecording(voiceRecordView)
                }
            } else {
                // Outside the bounds, the hint switches to its cancel state. A release there
                // discards the recording.
                VoiceRecordView.updateHintText(voiceRecordView, true)
                if (event.action == MotionEvent.ACTION_UP
                    || event.action == MotionEvent.ACTION_CANCEL
                ) {
                    cancelRecording()
                }
            }
        }

        // Every non-null event also reaches the gesture detector, whose result becomes this
        // listener's return value.
        return VoiceRecordView.gestureDetectorOf(voiceRecordView).onTouchEvent(event)
    }
}
