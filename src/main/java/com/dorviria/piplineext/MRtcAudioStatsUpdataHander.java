/*
 * Callback that receives each audio loss update as an MRtcAudioStats.
 */
package com.dorviria.piplineext;

/**
 * 音频丢包回调
 */

public interface MRtcAudioStatsUpdataHander {
    void onRtcStats(MRtcAudioStats smoothStats);
}
