/*
 * Plain mutable holder for the local video send bitrate and frame rate.
 */
package com.dorviria.piplineext;

/**
 * 本地视频统计信息
 */

public class MLocalRtcStats {
    public int sentBitrate;    /** 发送码率-kbps */
    public int sentFrameRate;   /** 发送帧率-fps */
}
