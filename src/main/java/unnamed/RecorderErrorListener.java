package unnamed;

import android.media.MediaRecorder;

/**
 * Error listener of AudioRecorderManager's recorder: the error is logged; stopRecording reports a
 * failed stop to JS.
 */
public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public static final RecorderErrorListener INSTANCE = new RecorderErrorListener();

    private RecorderErrorListener() {
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        AppLogger.warning("AudioRecorderManager", "recorder error: what=" + what + ", extra=" + extra);
    }
}
