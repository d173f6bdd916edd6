/*
 * Empty default bodies for three AudioListener callbacks; each takes the listener as its first
 * argument and ignores every input.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;

public final class AudioListenerDefaults {
    public static void $default$onAudioSessionId(AudioListener _this, int audioSessionId) {
    }

    public static void $default$onVolumeChanged(AudioListener _this, float volume) {
    }

    public static void $default$onAudioAttributesChanged(AudioListener _this, AudioAttributes audioAttributes) {
    }
}
