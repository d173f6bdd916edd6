/*
 * Wraps one pusher pipeline for RTMP live streaming, either built at once from given inputs or
 * created later by startPush through a module register. The user identity settings are fixed at
 * construction and fall back to "0" for every field when none are given. startPush writes the
 * media settings into the register's record parameters, registers the pusher under those ids,
 * attaches audio input, applies per-appid overrides and then starts recording. The other public
 * methods pass calls to the pusher and do nothing, or return 0, while it is null.
 */
package com.talvetra.momomediaext;

import android.content.Context;

import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.talvetra.medialog.MediaCfg;
import com.talvetra.medialog.MediaCfgParams;
import com.talvetra.medialog.Utils;
import com.talvetra.momomediaext.utils.MMLiveMediaConfig;
import com.talvetra.momomediaext.utils.MMLiveUserConfig;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.piplineext.MomoPipelineExt;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.MomoPipelineModuleRegister;
import com.dorviria.pub.implement.pusher.MomoPusherPipeline;
import com.dorviria.pub.momoInterface.pusher.IMomoPusherPipeline;

public class MMLiveRTMP {
    /**
     * Set only by the second constructor; startPush reads the parameters from it and registers the
     * pusher through it.
     */
    private MomoPipelineModuleRegister moduleRegister;
    private MMLiveUserConfig mLiveUserConfig = new MMLiveUserConfig();
    /**
     * Set by the first constructor, or replaced in startPush with the pusher the register returns;
     * every forwarding method checks it for null first.
     */
    private IMomoPusherPipeline momoPusherPipeline;

    /**
     * Builds the pusher at once from the given inputs, so the forwarding methods act on it without
     * startPush being called.
     */
    public MMLiveRTMP(Context context, MMLiveUserConfig liveUserConfig, MomoPipelineExt momoPipelineExt, ISourceInput sourceInput, MRRecordParameters parameters, ISurroundMusicExt iSurroundMusicExt) {
        // 单独的推流
        momoPusherPipeline = new MomoPusherPipeline(context, momoPipelineExt, sourceInput, parameters, iSurroundMusicExt);
        initUserConfig(liveUserConfig);
    }

    public MMLiveRTMP(MomoPipelineModuleRegister moduleRegister, MMLiveUserConfig liveUserConfig) {
        this.moduleRegister = moduleRegister;
        initUserConfig(liveUserConfig);
    }

    /**
     * Keeps the caller's object by reference when it is non-null. On null it fills the default
     * with "0" strings, so the Integer.valueOf calls in startPush parse to 0 and do not throw.
     */
    private void initUserConfig(MMLiveUserConfig liveUserConfig){
        if(liveUserConfig != null){
            mLiveUserConfig = liveUserConfig;
        } else {
            // 添加上初始化
            mLiveUserConfig.appid = "0";
            mLiveUserConfig.userid = "0";
            mLiveUserConfig.roomid = "0";
            mLiveUserConfig.provider = "0";
            mLiveUserConfig.businessType = "0";

        }
    }

    /**
     * 开播之前配置视频录制参数
     */
    public void startPush(MMLiveMediaConfig config) {
        // The fields are written into the object the register returns, not into a copy made here.
        MRRecordParameters parameters = moduleRegister.getParameters();
        parameters.encodeWidth = config.encodeWidth;
        parameters.encodeHeight = config.encodeHeight;
        parameters.videoFPS = config.videoFPS;
        parameters.mRtmpPath = config.url;
        parameters.videoBitrate = config.videoBitRate;
        parameters.audioRecoderChannelConfig = config.audioChannels;
        parameters.audioRecoderSampleRate = config.audioSampleRate;
        parameters.audioBitrate = config.audioBitrate;
        MediaCfgParams mediaCfgParams = new MediaCfgParams();
        mediaCfgParams.setAppid(mLiveUserConfig.appid);
        mediaCfgParams.setUserid(mLiveUserConfig.userid);
        mediaCfgParams.setRoomid(mLiveUserConfig.roomid);
        // provider and businessType must be decimal integer text: "0" becomes 0, but a value such
        // as "abc" throws NumberFormatException before any pusher is registered.
        mediaCfgParams.setProvider(Integer.valueOf(mLiveUserConfig.provider));
        mediaCfgParams.setBusinessType(Integer.valueOf(mLiveUserConfig.businessType));
        momoPusherPipeline = moduleRegister.registerMomoPusher(mediaCfgParams);
        // 加入音频的输入
        moduleRegister.attatchAudioInput(moduleRegister.getAudioAudioInput());
        momoPusherPipeline.setAvFlag(1);
        // 设置直播之类的类型
        momoPusherPipeline.setBusinessType(Integer.valueOf(mLiveUserConfig.businessType));
        // Only when the appid has a user config with parsed JSON are the IJK media configs updated
        // and the frame-drop and scaling policy fields overwritten. The two flags become true only
        // for the int value 1; any other value gives false.
        MediaCfg.UserConfig userConfig = MediaCfg.getInstance().getUserConfigByAppid(mLiveUserConfig.appid);
        if(userConfig!=null && userConfig.resultFromJson != null){
            // 用配置文件更新IJK的媒体配置
            Utils.getInstance().updateMediaConfigsForIJKByMediaConfig(userConfig.resultFromJson);
            // 配置文件中设置了动态抽帧的参数
            parameters.mPolicyDropFrameEnable = userConfig.resultFromJson.policyDropFrameEnable == 1;
            parameters.mPolicyDropFrameBaseMarker = userConfig.resultFromJson.policyDropFrameBaseMarker;
            parameters.mPolicyDropFrameHighMarker = userConfig.resultFromJson.policyDropFrameHighMarker;
            parameters.mPolicyVideoDynamicScaling = userConfig.resultFromJson.policyVideoDynamicScaling == 1;
            parameters.mPolicyBufferCheckCount = userConfig.resultFromJson.policyBufferCheckCount;
            parameters.setLevelChangeMax(userConfig.resultFromJson.levelChangeMax);
            parameters.setLevelChangeScaling(userConfig.resultFromJson.levelChangeScaling);
        }

        // registerMomoPusher's result is checked, so a null pusher means recording is simply not
        // started.
        if(momoPusherPipeline!=null){
            momoPusherPipeline.startRecord();
        }
    }

    /**
     * 添加纯音频的 模式
     */
    void addMRtcAudioHandler(MRtcAudioHandler handler){
        if(momoPusherPipeline!=null){
            momoPusherPipeline.setAudioOnlyModel(handler,100,100);
        }
    }

    /**
     * 停止录制
     */
    public void stopPush() {
        if(momoPusherPipeline!=null){
            momoPusherPipeline.stopRecord();
        }
    }

    /**
     * 是否支持流的手动替换
     */
    public void enableStreamReplace(boolean enable) {
        if(momoPusherPipeline!=null){
            momoPusherPipeline.setReplaceStream(enable);
        }
    }


    /**
     * 启动环绕音
     */
    public void startSurroundMusic(String musicPath) {
        if(momoPusherPipeline!=null){
            momoPusherPipeline.startSurroundMusic(musicPath);
        }
    }

    /**
     * 停止环绕音
     */
    public void stopSurroundMusic() {
        if(momoPusherPipeline!=null){
            momoPusherPipeline.stopSurroundMusic();
        }
    }


    /**
     * 获取码率的参数
     */
    public long getRealTimePushBitRate(){
        if(momoPusherPipeline!=null){
            return momoPusherPipeline.getRealTimePushBitRate();
        }
        // 0 is also returned when no pusher exists, so callers cannot tell that case apart from a
        // measured zero bitrate.
        return 0;
    }

}
