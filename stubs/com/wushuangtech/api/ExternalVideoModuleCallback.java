// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.api;

/** Video-side callbacks the 3T engine makes to the app's external encoder/decoder. */
public interface ExternalVideoModuleCallback {
    enum VideoFrameType {
        FRAMETYPE_INVALID, FRAMETYPE_SPS_PPS, FRAMETYPE_I, FRAMETYPE_P
    }

    void receiveVideoData(byte[] videodata, String devId, long pts, int width, int height, VideoFrameType videoFrameType);
    boolean startCapture();
    boolean stopCapture();
    boolean startDualCapture();
    boolean stopDualCapture();
    boolean isCapturing();
    void requestIFrame();
    void requestDualIFrame();
    void changeEncParam(int bitrate, int fps);
    void changeDualEncParam(int bitrate, int fps);
    void setBitrateMode(int mode);
    void addVideoSender(VideoSender videoSender);
    void removeVideoSender(VideoSender videoSender);
    int maxFps();
    int maxBitrate();
    int dualMaxBitrate();
    int[] getEncodeSize();
    int getEncodeDataSize();
    int getEncodeFrameCount();
    int getCaptureFrameCount();
    int getDecodeFrameCount();
    int getRenderFrameCount();
}
