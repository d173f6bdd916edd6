/*
 * On any MediaRecorder error, logs the what and extra codes under the record view's TAG and
 * cancels that view's recording.
 */
package unnamed

import android.media.MediaRecorder
import android.util.Log
import com.dorrelix.qiaoqiao.ui.chat.VoiceRecordView

class VoiceRecordErrorListener(val recordView: VoiceRecordView, tag: String) : MediaRecorder.OnErrorListener {
    override fun onError(mr: MediaRecorder?, what: Int, extra: Int) {
        AppLogger.w(recordView.TAG, "record error: $what, $extra")
        recordView.cancelRecording()
    }
}
