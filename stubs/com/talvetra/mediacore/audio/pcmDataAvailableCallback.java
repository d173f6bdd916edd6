// Stand-in for the maker's RTC media core (com.talvetra.mediacore), not served on any registry: only the members this project calls; it does no media work.
package com.talvetra.mediacore.audio;

/** Receives captured PCM: user id, data, sample rate and whether it is stereo. */
public interface pcmDataAvailableCallback {
    void onPcmDateCallback(long userId, byte[] data, int sampleRate, boolean isStereo);
}
