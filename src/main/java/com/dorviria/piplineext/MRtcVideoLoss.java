package com.dorviria.piplineext;

/**
 * 视频丢包率统计单位
 */

public class MRtcVideoLoss {
    public long userId;   /** 用户id*/
    /**
     * Float here, unlike the int lossRate in MRtcAudioStats.
     */
    public float lossrate;   /** 视频丢包率*/
}
