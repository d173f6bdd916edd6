/*
 * Runnable that carries one platform audio-focus change value. When run, it passes the value to
 * handlePlatformAudioFocusChange on the AudioFocusManager that owns the listener, so the change is
 * handled on whichever thread runs the task.
 */
package unnamed;

import com.google.android.exoplayer2.AudioFocusManager;

public final class AudioFocusChangeTask implements Runnable {
    public final AudioFocusManager.AudioFocusListener listener;

    public final int focusChange;

    @Override
    public final void run() {
        final AudioFocusManager.AudioFocusListener focusListener = this.listener;
        final int change = this.focusChange;
        // this$0 is the AudioFocusManager that owns the listener
        focusListener.this$0.handlePlatformAudioFocusChange(change);
    }

    public AudioFocusChangeTask(AudioFocusManager.AudioFocusListener listener, int focusChange) {
        this.listener = listener;
        this.focusChange = focusChange;
    }
}
