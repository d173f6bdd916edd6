package com.dorviria.piplineext;

/**
 * 音频丢包率
 */

public class MRtcAudioStats {
    /**
     * Per its field doc this holds an int count, unlike MRtcVideoLoss's float.
     */
    public int lossRate;   /** 音频丢包数 */
    public long userId;   /** 用户id*/
}
