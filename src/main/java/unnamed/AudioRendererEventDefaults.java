/*
 * Gives empty default bodies for AudioRendererEventListener callbacks. Each is a static method
 * that takes the listener as its first argument, so an implementation can call these for events it
 * does not handle.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class AudioRendererEventDefaults {
    /**
     * Every method here ignores all of its arguments and returns without any effect.
     */
    public static void $default$onAudioDecoderInitialized(AudioRendererEventListener listener, String decoderName, long timestampMs, long durationMs) {
    }

    public static void $default$onAudioDisabled(AudioRendererEventListener listener, DecoderCounters decoderCounters) {
    }

    public static void $default$onAudioEnabled(AudioRendererEventListener listener, DecoderCounters decoderCounters) {
    }

    public static void $default$onAudioInputFormatChanged(AudioRendererEventListener listener, Format format) {
    }

    public static void $default$onAudioSessionId(AudioRendererEventListener listener, int audioSessionId) {
    }

    /**
     * Underrun reports, with their size and timings, are dropped like the other events.
     */
    public static void $default$onAudioSinkUnderrun(AudioRendererEventListener listener, int size, long durationMs, long elapsedMs) {
    }
}
