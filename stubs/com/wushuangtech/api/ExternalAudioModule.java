// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.api;

import android.util.LongSparseArray;

/** The 3T engine's audio module: nothing is sent or received, so every total stays 0. */
public class ExternalAudioModule {
    public static class AudioStatistics {
        public int bufferDuration;
        public int fractionLost;
        public int cartonCount;
        public long recvLength;
        public int expandCount;
        public int expandCartonCount;
    }

    private static final ExternalAudioModule sInstance = new ExternalAudioModule();

    public static ExternalAudioModule getInstance() { return sInstance; }

    public void setExternalAudioModuleCallback(Object callback) {}
    public long getTotalSendBytes() { return 0; }
    public int getTotalRecvBytes() { return 0; }
    public long getEncodeDataSize() { return 0; }
    public LongSparseArray<AudioStatistics> getAudioStatistics() { return new LongSparseArray<>(); }
}
