/*
 * Adds to the base pipeline and logging interfaces the controls that MomoPipelineExtImpl routes to
 * its volume indicator (volume callbacks, their rate, local mute), two calls that change push
 * sizes at run time, and two listeners that see each captured audio frame.
 */
package com.dorviria.piplineext;

import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.piplineext.logger.IActiveLog;

/**
 * createMomoPipeline in MomoPipelineExtFactory returns MomoPipelineExtImpl for this interface.
 */
public interface MomoPipelineExt extends MomoPipeline, IActiveLog {

    /**
     * 添加音量回调
     */
    void addMRtcAudioHandler(MRtcAudioHandler handler);

    /**
     * 设置音量回调频率
     */
    void enableAudioVolumeIndication(int interval, int smooth);

    /**
     * 修改录制尺寸
     *
     * @param recordParameters
     */
    void changeMomoPushSize(MRRecordParameters recordParameters);

    /**
     * 修改录制尺寸
     *
     * @param recordParameters
     */
    void changeMomoPushSizeEx(MRRecordParameters recordParameters);


    /**
     * 本地静音
     *
     * @param muted 是否静音
     */
    void muteLocalAudioStream(boolean muted);

    /**
     * 设置音频数据流监听 单位 1024
     */
    void setAudioRecordListener(IAudioCodecInput.AudioFrameAvailabelCallback frameListener);


    /**
     * 设置出帧回调
     */
    void setOnFrameAvailabelCallback(IAudioCodecInput.AudioFrameAvailabelCallback mFrameAvailabelListener);
}
