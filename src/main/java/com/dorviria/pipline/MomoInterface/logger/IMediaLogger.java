/*
 * The getters cover byte and size counters, bit rates, frame rates, video and canvas dimensions,
 * cache depths and first-packet timings. Two lookups are keyed by an option code.
 */
package com.dorviria.pipline.MomoInterface.logger;

/**
 * Statistics a pusher codec reports to the push-log watchers (MomoPipelineWatcherAid reads them
 * for its start, stop and watch lines).
 */
public interface IMediaLogger {
    /**
     * Returns a statistic as text, chosen by an option code with two extra arguments;
     * getIntValByOption is the numeric form and returns a long.
     */
    String getStrValByOption(int what, int extra, Object obj);
    String getPushPath();
    String getServerIpAddr();
    long getWriteByte();
    long getRtmpSendSize();
    long getTxbytes();
    int getVideoBitRate();
    int getAudioBitRate();
    long getVideoEncoderSize();
    long getAudioEncoderSize();
    long getVideoFrameCapture();
    long getAudioFrameCapture();
    int getRenderToDisplayCost();
    int getRenderToCodecSurfaceCost();
    int getVideoFrameRate();
    int getVideoWidth();
    /**
     * The names are spelled Hight as declared, so implementations must match them exactly.
     */
    int getVideoHight();
    /**
     * The merge canvas size is reported separately from the encoded video width and height above.
     */
    int getMergeCanvasWidth();
    int getMergeCanvasHight();
    int getAvFlag();
    int getRoomType();
    int getReceiveSize();
    int getVReceiveSize();
    int getAReceiveSize();
    String getIsHost();
    long getAVDiff();
    long getAudioCacheSize();
    long getConnectTime();
    long getFirstAuidoPacketTime();
    long getFirstSendPacketTime();
    long getFirstVideoPacketTime();
    long getIntValByOption(int option, int value, Object obj);
    long getPacketCacheDuration();
    long getVideoCacheDuration();
    long getVideoCacheSize();
    int getVideoFreezeCount();
    long getVideoPacketCache();
    long getVideoPts();
    long getVideoEncoderPackets();
    long getAudioFrameCache();
    long getAudioPacketCache();
}
