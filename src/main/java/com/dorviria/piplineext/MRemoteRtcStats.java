package com.dorviria.piplineext;

/** One remote user's received video statistics. */
public class MRemoteRtcStats {
    public int uid;
    public int width;
    public int height;
    public int delay;
    public int receivedBitrate;
    public int receivedFrameRate;
    public int rxStreamType;
}
