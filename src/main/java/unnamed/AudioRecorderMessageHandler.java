/*
 * Forwards every message the Handler receives to the recorder manager's progress callback.
 * Returning false lets the Handler's own handleMessage run afterward as well.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dorrelix.qiaoqiao.rnUtils.AudioRecorderManager;

public final class AudioRecorderMessageHandler implements Handler.Callback {
    public final AudioRecorderManager audioRecorderManager;

    public AudioRecorderMessageHandler(AudioRecorderManager audioRecorderManager) {
        this.audioRecorderManager = audioRecorderManager;
    }
    @Override
    public final boolean handleMessage(Message msg) {
        this.audioRecorderManager.onRecordingProgressMessage(msg);
        return false;
    }
}
