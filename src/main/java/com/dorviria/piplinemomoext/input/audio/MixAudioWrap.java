package com.dorviria.piplinemomoext.input.audio;

import com.dorviria.pipline.input.audio.AudioInput;

/**
 * Base of the audio wrappers (the microphone recorder and the external-audio mixer): the PCM
 * format they work in and the callback their frames go to. Samples are 16-bit little-endian.
 */
public abstract class MixAudioWrap {
    protected int mSampleChannels;
    protected int mSampleBits;
    protected int mSampleRate;
    protected final boolean mShouldCache;
    protected AudioInput.OnAudioFrameAvailabel mOnFrameAvailabelCallback;

    public MixAudioWrap(int channels, int bits, int sampleRate, boolean shouldCache) {
        this.mSampleChannels = channels;
        this.mSampleBits = bits;
        this.mSampleRate = sampleRate;
        this.mShouldCache = shouldCache;
    }

    public void setOnFrameAvailabelCallback(AudioInput.OnAudioFrameAvailabel callback) {
        mOnFrameAvailabelCallback = callback;
    }

    /**
     * Duplicates each 16-bit mono sample of the first size bytes into a left and a right sample,
     * so the result is twice as long. A trailing odd byte is dropped.
     */
    public static byte[] monoToStereo(byte[] mono, int size) {
        if (mono == null) {
            return null;
        }
        int length = Math.min(size, mono.length) & ~1;
        byte[] stereo = new byte[length * 2];
        for (int i = 0, j = 0; i < length; i += 2, j += 4) {
            stereo[j] = mono[i];
            stereo[j + 1] = mono[i + 1];
            stereo[j + 2] = mono[i];
            stereo[j + 3] = mono[i + 1];
        }
        return stereo;
    }
}
