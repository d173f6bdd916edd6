// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.api;

import android.util.LongSparseArray;

import java.util.ArrayList;

/** The 3T engine's video module: nothing is sent or received, so every total stays 0. */
public class ExternalVideoModule {
    public static class VideoStatistics {
        public int bufferDuration;
        public int fractionLost;
        public int delayMS;
        public long recvSize;
        public int recvFramerate;
    }

    private static final ExternalVideoModule sInstance = new ExternalVideoModule();
    private ExternalVideoModuleCallback mCallback;

    public static ExternalVideoModule getInstance() { return sInstance; }

    public void setExternalVideoModuleCallback(ExternalVideoModuleCallback callback) { mCallback = callback; }
    public void setExternalVideoDecoderPlugin(Object plugin) {}
    public void pushEncodedVideoData(ArrayList data, ExternalVideoModuleCallback.VideoFrameType frameType, int width, int height) {}
    public void pushDualEncodedVideoData(ArrayList data, ExternalVideoModuleCallback.VideoFrameType frameType, int width, int height) {}
    public void insertH264SeiContent(byte[] sei) {}
    public long getTotalSendBytes() { return 0; }
    public int getTotalRecvBytes() { return 0; }
    public LongSparseArray<VideoStatistics> getVideoStatistics() { return new LongSparseArray<>(); }
}
