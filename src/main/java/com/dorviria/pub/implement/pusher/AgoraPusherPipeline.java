/*
 * Adapts a link-mic pusher interface onto an AgoraPushFilter that a factory builds during
 * construction. Most methods check that filter for null and forward the call unchanged. Some
 * settings are stored in fields as well as forwarded: the AV flag, room type, business type,
 * listeners, event handler, attach mode and room mode. startRecord and startRecordWithNotJoinRoom
 * replay that stored state before the base class starts. Music playback goes through the inherited
 * mWrapper audio wrapper, with KTV mixing switched on and off around it. Each remote video channel
 * is wrapped in a per-user TexturePipeline kept in mTextureMap.
 */
package com.dorviria.pub.implement.pusher;

import android.content.Context;

import com.core.glcore.video.VideoChannelListener;
import com.talvetra.baseutil.SavedFrames;
import com.talvetra.mediacore.audio.pcmDataAvailableCallback;
import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.talvetra.mediacore.coninf.MRtcAudioHandlerEx;
import com.talvetra.mediacore.coninf.MRtcChannelHandler;
import com.talvetra.mediacore.coninf.MRtcClientRoleChangedHandler;
import com.talvetra.mediacore.coninf.MRtcConnectHandler;
import com.talvetra.mediacore.coninf.MRtcEventHandler;
import com.talvetra.mediacore.coninf.MRtcExitRoomHandler;
import com.talvetra.mediacore.coninf.MRtcPusherHandler;
import com.talvetra.mediacore.coninf.MRtcQualityHandler;
import com.talvetra.mediacore.coninf.MRtcRealLayoutNotifyHander;
import com.talvetra.mediacore.coninf.MRtcReceiveSeiHandler;
import com.talvetra.mediacore.coninf.MRtcSurroundMusicHander;
import com.talvetra.mediacore.coninf.MRtcTokenWillExpireHander;
import com.talvetra.medialog.MediaConfigsForIJK;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.input.audio.AudioInput;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.meidautil.PipelineConcurrentHashMap;
import com.dorviria.piplineext.MRtcAnchorStatusHander;
import com.dorviria.piplineext.MRtcAudioStatsUpdataHander;
import com.dorviria.piplineext.MRtcLocalRemoteUpdataHandle;
import com.dorviria.piplineext.MRtcStatsUpdataHandle;
import com.dorviria.piplineext.MRtcVideoLossUpdataHandle;
import com.dorviria.piplineext.MomoPipelineExt;
import com.dorviria.piplineext.MomoPipelineExtFactory;
import com.dorviria.piplineext.VideoChannelListenerEx;
import com.dorviria.piplineext.VideoTextureListener;
import com.dorviria.piplineext.codec.AgoraPushFilter;
import com.dorviria.piplineext.codec.RtcEventHandlerAdapter;
import com.dorviria.piplineext.input.TextureInput;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.implement.input.TexturePipeline;
import com.dorviria.pub.momoInterface.pusher.ILinkMicPusherPipeline;

import io.agora.rtc.RtcEngine;

import java.security.InvalidParameterException;

/**
 * Fields used here but not declared here are inherited from BasePusherPipline: mPipeline,
 * momoCodec, mWrapper, mParameters, mBusinessType, mPreTime and mPreRtmpSize.
 */
public class AgoraPusherPipeline extends BasePusherPipline implements ILinkMicPusherPipeline {
    /**
     * The same object as the inherited momoCodec, cast once in the constructor so that the
     * filter-specific methods can be called without a cast each time.
     */
    AgoraPushFilter agoraPushFilter;
    /**
     * This listener, mVideoTextureListener, mVideoChannellistenerEx and mRtcEventHandler are kept
     * so that startRecord can install them on the filter again, even when they were set before
     * recording began.
     */
    VideoChannelListener mVideoChannellistener;
    VideoTextureListener mVideoTextureListener;
    VideoChannelListenerEx mVideoChannellistenerEx;
    MRtcEventHandler mRtcEventHandler;
    private boolean mAudioHighQualityFlg = false;
    /**
     * Default AV flag sent to the filter at start unless setAvFlag replaces it first.
     */
    private int mAvFag = 0x2;
    /**
     * -1 means unset. Unlike mRoomMode, this value is passed to the filter at start even when it
     * is still -1.
     */
    private int mRoomType = -1;
    /**
     * -1 means unset. startRecord and startRecordWithNotJoinRoom call setRoomMode on the filter
     * only when this differs from -1.
     */
    private int mRoomMode = -1;
    /**
     * Sent to the filter together with mRoomMode. Only the two-argument setRoomMode changes it.
     */
    private boolean mUseServerAudioMixer = false;
    /**
     * Maps a remote userId to the TexturePipeline created for that user's video channel. When the
     * map becomes empty, the filter's YUV callback is switched off.
     */
    PipelineConcurrentHashMap<Long, TexturePipeline> mTextureMap = new PipelineConcurrentHashMap<>();
    /**
     * Last value given to setAttachedMode, replayed at start.
     */
    boolean mIsAttach = false;
    /**
     * Holds the musicName argument from setMusicPath.
     */
    private String mSurroundMusicURL ="";

    /**
     * Has the factory build the push filter from the pipeline's root render and post event. Any
     * result that is not an AgoraPushFilter ends construction with InvalidParameterException, so a
     * built instance always has a non-null agoraPushFilter.
     */
    public AgoraPusherPipeline(Context context, MomoPipelineExt momoPipeline, ISourceInput inputStream, MRRecordParameters parameters, ISurroundMusicExt surroundMusicExt) {
        super(context, momoPipeline, inputStream, parameters,surroundMusicExt);
        momoCodec = MomoPipelineExtFactory.createAgoraPushFilter(getContext(), mPipeline,
                mPipeline.getRootRender(), mPipeline.getPostEvent(), parameters);
        // Also catches a null result from the factory, because instanceof is false for null.
        if (!(momoCodec instanceof AgoraPushFilter)) {
            throw new InvalidParameterException("createAgoraPushFilter create must instanceof AgoraPushFilter");
        }
        agoraPushFilter = (AgoraPushFilter) momoCodec;
    }

    /**
     * Same as the first constructor, but passes serverURL to the factory overload that accepts it.
     */
    public AgoraPusherPipeline(Context context, MomoPipelineExt momoPipeline, ISourceInput inputStream, MRRecordParameters parameters, ISurroundMusicExt surroundMusicExt, String serverURL) {
        super(context, momoPipeline, inputStream, parameters,surroundMusicExt);
        momoCodec = MomoPipelineExtFactory.createAgoraPushFilter(getContext(), mPipeline,
                mPipeline.getRootRender(), mPipeline.getPostEvent(), parameters, serverURL);
        if (!(momoCodec instanceof AgoraPushFilter)) {
            throw new InvalidParameterException("createAgoraPushFilter create must instanceof AgoraPushFilter");
        }
        agoraPushFilter = (AgoraPushFilter) momoCodec;
    }

    /**
     * Returns true only to show that a filter is present. The filter's own result for playEffect
     * is not checked.
     */
    @Override
    public boolean playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, boolean publish, double gain) {
        if (agoraPushFilter != null) {
            agoraPushFilter.playEffect(soundId, filePath, loopCount, pitch, pan, publish, gain);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void stopEffect(int soundId) {
        if (agoraPushFilter != null) {
            agoraPushFilter.stopEffect(soundId);
        }
    }

    @Override
    public void resumeEffect(int soundId) {
        if (agoraPushFilter != null) {
            agoraPushFilter.resumeEffect(soundId);
        }
    }

    @Override
    public void pauseEffect(int soundId) {
        if (agoraPushFilter != null) {
            agoraPushFilter.pauseEffect(soundId);
        }
    }

    @Override
    public void resumeAllEffects() {
        if (agoraPushFilter != null) {
            agoraPushFilter.resumeAllEffects();
        }
    }

    @Override
    public void pauseAllEffects() {
        if (agoraPushFilter != null) {
            agoraPushFilter.pauseAllEffects();
        }
    }

    @Override
    public void forwardDownlinkAudio(long uid, boolean enable) {
        if (agoraPushFilter != null) {
            agoraPushFilter.forwardDownlinkAudio(uid, enable);
        }
    }

    @Override
    public void stopAllEffects() {
        if (agoraPushFilter != null) {
            agoraPushFilter.stopAllEffects();
        }
    }

    @Override
    public void setVolumeOfEffects(int soundId, double gain) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setVolumeOfEffects(soundId, gain);
        }
    }

    @Override
    public void setEffectsVolume(double volume) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setEffectsVolume(volume);
        }
    }
    @Override
    public void enableWebSdkInteroperability(boolean enable) {
        if (agoraPushFilter != null) {
            agoraPushFilter.enableWebSdkInteroperability(enable);
        }
    }

    /**
     * Supports two keys. "v3.imWatch" returns the filter's IM-watch log string. "hashCode" returns
     * the filter's identity hash as text. Any other key, or "hashCode" with no filter, returns
     * null.
     */
    @Override
    public String getOptByString(String key) {
        if ("v3.imWatch".equals(key)) {
            return agoraPushFilter.logGetIMWatch();
        }
        else if ("hashCode".equals(key)) {
            if (agoraPushFilter != null) {
                return String.valueOf(agoraPushFilter.hashCode());
            }
        }

        return null;
    }

    @Override
    public double getEffectsVolume() {
        if (agoraPushFilter != null) {
            return agoraPushFilter.getEffectsVolume();
        } else {
            return 0;
        }
    }

    @Override
    public void sendConferenceDate(String strContent) {
        if (agoraPushFilter != null) {
            agoraPushFilter.sendConferenceDate(strContent);
        }
    }

    @Override
    public void setRecordPcmDataCallback(pcmDataAvailableCallback pcmDataAvailable) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setRecordPcmDataCallback(pcmDataAvailable);
        }
    }

    @Override
    public void setVideoMixerBackgroundImgUrl(String url) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setVideoMixerBackgroundImgUrl(url);
        }
    }

    @Override
    public void setReconnectTimeoutSeconds(int seconds) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setReconnectTimeoutSeconds(seconds);
        }

    }

    @Override
    public void setNsStatus(boolean enabled, int mode) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setNsStatus(enabled, mode);
        }
    }

    @Override
    public void setVoicebackwardsEnable(boolean enable) {
        super.setVoicebackwardsEnable(enable);
        if (agoraPushFilter != null) {
            agoraPushFilter.setVoicebackwardsEnable(enable);
        }
    }

    @Override
    public void setAudioProfile(int profile, int scenario) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setAudioProfile(profile, scenario);
        }
    }

    @Override
    public void setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
        }
    }

    @Override
    public void setRunOnSimulators(boolean runOnSimulators) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setRunOnSimulators(runOnSimulators);
        }
    }

    /**
     * Always returns 0, whatever the filter does with opt and json.
     */
    @Override
    public int setMomoParms(int opt, String json) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setMomoParms(opt, json);
        }
        return 0;
    }

    @Override
    public void muteLocalAudioStreamEx(boolean mute) {
        if (agoraPushFilter != null) {
            agoraPushFilter.muteLocalAudioStreamForEx(mute);
        }
    }

    @Override
    public void enableMulPusherInRoom(boolean enable) {
        if (agoraPushFilter != null) {
            agoraPushFilter.enableMulPusherInRoom(enable);
        }
    }

    @Override
    public void linkOtherAnchor(long appId, long targetUid) {
        if (agoraPushFilter != null) {
            agoraPushFilter.linkOtherAnchor(appId, targetUid);
        }
    }

    @Override
    public void unlinkOtherAnchor(long appId, long targetUid) {
        if (agoraPushFilter != null) {
            agoraPushFilter.unlinkOtherAnchor(appId, targetUid);
        }
    }

    @Override
    public void updateRtmpUrl(String videoUrl) {
        if (agoraPushFilter != null) {
            agoraPushFilter.updateRtmpUrl(videoUrl);
        }
    }

    @Override
    public void subscribeOhterRoom(long uid,int maxBitrate) {
        if (agoraPushFilter != null) {
            agoraPushFilter.subscribeOhterRoom(uid, maxBitrate);
        }
    }

    @Override
    public void unSubscribeOtherRoom(long uid) {
        if (agoraPushFilter != null) {
            agoraPushFilter.unSubscribeOtherRoom(uid);
        }
    }

    /**
     * Does nothing; the handler is not stored or forwarded in this pipeline.
     */
    @Override
    public void addMRtcSurroundMusicHander(MRtcSurroundMusicHander hander) {

    }


    /**
     * No-op here, like the other empty overrides below. Their arguments are ignored.
     */
    @Override
    public void enablePcmDataCallBack(boolean enable) {
    }

    @Override
    public void addMRtcAnchorStatusHandle(MRtcAnchorStatusHander hander) {
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcAnchorStatusHandle(hander);
        }
    }

    @Override
    public void addMRtcRealLayloutHandler(MRtcRealLayoutNotifyHander hander) {
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcRealLayloutHandler(hander);
        }
    }

    @Override
    public void setSendFramesForPublised(int samples) {
    }

    @Override
    public void resetDynamicScaling() {
    }

    @Override
    public void addMRtcVideoLossHandler(MRtcVideoLossUpdataHandle hander) {
    }

    @Override
    public void enableConfLog(boolean enable, String path) {
        if (agoraPushFilter != null) {
            agoraPushFilter.enableConfLog(enable, path);
        }
    }

    @Override
    public void startSurroundMusicEx(String url, boolean isInter, boolean autoPlay, int playTimes) {
        if (agoraPushFilter != null) {
            agoraPushFilter.startSurroundMusicEx(url, isInter, autoPlay, playTimes);
        }
    }

    /**
     * A null parameters string is dropped instead of forwarded to setEngineParameters.
     */
    @Override
    public void setParameters(String parameters) {
        if (agoraPushFilter != null && parameters != null) {
            agoraPushFilter.setEngineParameters(parameters);
        }
    }

    @Override
    public void enableCommMode(boolean enable) {
        if (agoraPushFilter != null) {
            agoraPushFilter.enableCommMode(enable);
        }

    }

    @Override
    public void setVideoMixerBitrate(int rate, int fps, int profile, int bps) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setVideoMixerBitrate(rate, fps, profile, bps);
        }
    }

    @Override
    public void enableAudio(boolean enable) {
        if (agoraPushFilter != null) {
            agoraPushFilter.enableAudio(enable);
        }
    }

    @Override
    public void setVideoEnable(boolean enable) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setVideoEnable(enable);
        }
    }

    @Override
    public void enableVideo(boolean enable) {
        if (agoraPushFilter != null) {
            agoraPushFilter.enableVideo(enable);
        }
    }

    @Override
    public void setChannelkey(String keyinfo) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setChannelkey(keyinfo);
        }
    }
    /**
     * The base class records the audio-only state first, then the filter is told.
     */
    @Override
    public void setAudioOnly(boolean enable) {
        super.setAudioOnly(enable);
        if (agoraPushFilter != null) {
            agoraPushFilter.setAudioOnly(enable);
        }
    }

    @Override
    public void setEncryptionSecret(String secret) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setEncryptionSecret(secret);
        }
    }

    @Override
    public void setEncryptionMode(String mode) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setEncryptionMode(mode);
        }
    }

    @Override
    public void updateChannelkey(String keyinfo) {
        if (agoraPushFilter != null) {
            agoraPushFilter.updateChannelkey(keyinfo);
        }
    }

    @Override
    public void setRole(int role) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setRole(role);
        }
    }

    /**
     * Passes through the filter's return code. -1 is returned when no filter exists.
     */
    @Override
    public int changeRole(int role) {
        if (agoraPushFilter != null) {
            return agoraPushFilter.changeRole(role);
        }
        return -1;
    }

    /**
     * Maps the interface's extern-stream switch onto the filter's dual-stream mode.
     */
    @Override
    public void enableExternStream(boolean enable) {
        if (agoraPushFilter != null) {
            agoraPushFilter.enableDualStreamMode(enable);
        }
    }

    @Override
    public void requestExpectStream(int uid, int streamType) {
        if (agoraPushFilter != null) {
            agoraPushFilter.requestExpectStream(uid, streamType);
        }
    }

    @Override
    public void adjustRemoteUserVolumeScale(long uid, float volume) {
        if (agoraPushFilter != null) {
            agoraPushFilter.adjustRemoteUserVolumeScale(uid, volume);
        }
    }

    @Override
    public void setForceChangeAudioRouter(boolean change, boolean enableSpk) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setForceChangeAudioRouter(change, enableSpk);
        }
    }

    @Override
    public void sendCommenMessage(final String msg) {
    }

    /**
     * Replays the stored configuration into the filter, attaches the external audio wrapper and
     * resizes its recorder buffer, all before the base class starts recording. A setter called
     * only before this point still takes effect once recording starts.
     */
    @Override
    public void startRecord() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + " startRecord");
        if (agoraPushFilter != null) {
            agoraPushFilter.setAvFlag(mAvFag);
            agoraPushFilter.setRoomType(mRoomType);
            agoraPushFilter.setBusinessType(mBusinessType);
            agoraPushFilter.setVideoChannellistener(mVideoChannellistener);
            agoraPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);
            agoraPushFilter.setVideoTexturelistener(mVideoTextureListener);
            agoraPushFilter.addEventHandler(mRtcEventHandler);
            agoraPushFilter.setAttachedMode(mIsAttach);
        }
        // The room mode is applied only after setRoomMode has been called at least once.
        if(mRoomMode != -1){
            agoraPushFilter.setRoomMode(mRoomMode, mUseServerAudioMixer);
        }

        // The filter becomes the pipeline's sound source before momoCodec is checked, so this runs
        // even if the method returns on the next line.
        mPipeline.setSourceSound(agoraPushFilter);
        if (null == momoCodec) return;
        // Registers mWrapper as external audio on the codec. A null wrapper is passed through as
        // is; only the buffer resize below is skipped for null.
        momoCodec.addExtAudio(mWrapper);
        if (mWrapper != null) {
            // Stereo (2) when headset media audio is enabled in the shared config, otherwise mono
            // (1). The recorder buffer is 2048 with the configured sample rate and is tagged
            // "Agora". stopRecord later switches it back.
            int channel = MediaConfigsForIJK.getInstance().getEnableAudioMediaHeadset() ? 2 : 1;
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(
                    2048,
                    mParameters.audioRecoderSampleRate,
                    channel, "Agora");
        }
        super.startRecord();
    }

    /**
     * The base class handles the audio-only model setup; this override also registers audioHandler
     * with the filter.
     */
    @Override
    public void setAudioOnlyModel(MRtcAudioHandler audioHandler, int audioProfile, int audioScenario) {
        super.setAudioOnlyModel(audioHandler, audioProfile, audioScenario);
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcAudioHandler(audioHandler);
        }
    }

    @Override
    public void addMRtcAudioHandlerEx(MRtcAudioHandlerEx audioHandler){
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcAudioHandlerEx(audioHandler);
        }
    }

    @Override
    public void addMRtcQualityHandler(MRtcQualityHandler mRtcQualityHandler) {
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcQualityHandler(mRtcQualityHandler);
        }
    }

    @Override
    public void addMRtcConnectHandler(MRtcConnectHandler mRtcConnectHandler) {
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcConnectHandler(mRtcConnectHandler);
        }
    }

    @Override
    public void addMRtcMRtcClientRoleChangedHandler(MRtcClientRoleChangedHandler hander) {
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcMRtcClientRoleChangedHandler(hander);
        }
    }

    @Override
    public void addMRtcChannelHandler(MRtcChannelHandler mRtcChannelHandler) {
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcChannelHandler(mRtcChannelHandler);
        }
    }
    @Override
    public void addMRtcTokenWillExpireHander(MRtcTokenWillExpireHander mRtcTokenWillExpireHander){
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcTokenWillExpireHander(mRtcTokenWillExpireHander);
        }
    }
    @Override
    public void addMRtcPusherHandler(MRtcPusherHandler mRtcPusherHandler) {
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcPusherHandler(mRtcPusherHandler);
        }
    }

    @Override
    public void addMRtcReceiveSeiHandler(MRtcReceiveSeiHandler rtcReceiveSeiHandler){
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcReceiveSeiHandler(rtcReceiveSeiHandler);
        }
    }

    /**
     * Gives callers the underlying io.agora.rtc RtcEngine, or null when no filter exists.
     */
    @Override
    public RtcEngine getAgoraEngine() {
        if (agoraPushFilter != null) {
            return agoraPushFilter.getAgoraEngine();
        }
        return null;
    }

    @Override
    public void setVideoEncodeingBitRate(int bitRate) {
        super.setVideoEncodeingBitRate(bitRate);
    }

    /**
     * Returns the filter's result, or -1 when there is no filter.
     */
    @Override
    public int setEnableSpeakerphone(boolean userSpeakerPhone) {
        if (agoraPushFilter != null) {
            return agoraPushFilter.setEnableSpeakerphone(userSpeakerPhone);
        }
        return -1;
    }


    @Override
    public void setCustZoomFlag(boolean custZoomFlag) {
    }

    /**
     * Muting only sets the filter's master audio level to 0 and does not call the filter's
     * muteLocalAudioStream. Unmuting restores the level to 1 and then calls
     * muteLocalAudioStream(false). The base class is updated first in both cases.
     */
    @Override
    public void muteLocalAudioStream(boolean muteAudioCollection) {
        super.muteLocalAudioStream(muteAudioCollection);
        // The if/else below is the body of this braceless if, so nothing reaches the filter when
        // it is null.
        if (agoraPushFilter != null)
            if (muteAudioCollection) {
                agoraPushFilter.setMasterAudioLevel(0);
            } else {
                agoraPushFilter.setMasterAudioLevel(1);
                agoraPushFilter.muteLocalAudioStream(false);
            }
    }

    @Override
    public void muteSingerAudioStream(boolean mute) {
       if(agoraPushFilter != null) {
           agoraPushFilter.muteSingerAudioStream(mute);
       }
    }

    /**
     * Stored as well as forwarded, so that startRecord resends the latest flag.
     */
    @Override
    public void setAvFlag(int flag) {
        mAvFag = flag;
        if (agoraPushFilter != null) {
            agoraPushFilter.setAvFlag(flag);
        }
    }

    @Override
    public void setDynamicScaling(boolean isDynamicScaling) {
    }

    /**
     * The value is stored in the inherited mBusinessType after the base call, and startRecord
     * resends it.
     */
    @Override
    public void setBusinessType(int businessType) {
        super.setBusinessType(businessType);
        mBusinessType = businessType;
        if (agoraPushFilter != null) {
            agoraPushFilter.setBusinessType(mBusinessType);
        }
    }

    /**
     * Stored for replay at start, then forwarded immediately if the filter exists.
     */
    @Override
    public void setRoomType(int roomType) {
        mRoomType = roomType;
        if (agoraPushFilter != null) {
            agoraPushFilter.setRoomType(mRoomType);
        }
    }

    @Override
    public void muteAllRemoteAudioStream(boolean muteRemoteAudioStreams) {
        if (agoraPushFilter != null) {
            agoraPushFilter.muteAllRemoteAudioStream(muteRemoteAudioStreams);
        }
    }

    @Override
    public void muteRemoteAudioStream(long uid, boolean mute) {
        if (agoraPushFilter != null) {
            agoraPushFilter.muteRemoteAudioStream(uid, mute);
        }
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {
        if (agoraPushFilter != null) {
            agoraPushFilter.muteLocalVideoStream(mute);
        }
    }

    @Override
    public void muteRemoteVideoStream(long uid, boolean mute) {
        if (agoraPushFilter != null) {
            agoraPushFilter.muteRemoteVideoStream(uid, mute);
        }
    }

    @Override
    public void muteAllRemoteVideoStream(boolean mute) {
        if (agoraPushFilter != null) {
            agoraPushFilter.muteAllRemoteVideoStream(mute);
        }
    }

    @Override
    public void setAudioMixingPitch(int pitch) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setAudioMixingPitch(pitch);
        }
    }

    @Override
    public void adjustPlaybackSignalVolume(int volume) {
        if (agoraPushFilter != null) {
            agoraPushFilter.adjustPlaybackSignalVolume(volume);
        }
    }

    /**
     * Asks the pipeline to stop this codec, lets the base class stop, and then returns the audio
     * wrapper to the non-RTC recording setup.
     */
    @Override
    public void stopRecord() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + " stopRecord");
        if (mPipeline != null) {
            mPipeline.stopRecord(momoCodec);
        }
        super.stopRecord();

        // Re-registers the headset plug receiver with the manual headset setting. It also restores
        // the buffer to the configured channel config, replacing the 1 or 2 channels chosen in
        // startRecord.
        if (mWrapper != null) {
            mWrapper.registerHeadsetPlugReceiver(mParameters.manualInputHeadset);
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate,
                    mParameters.audioRecoderChannelConfig, "Momo");
        }
    }

    @Override
    public void setVideoChannelListener(VideoChannelListener videoChannelListener) {
        mVideoChannellistener = videoChannelListener;
        if (agoraPushFilter != null) {
            agoraPushFilter.setVideoChannellistener(videoChannelListener);
        }
    }

    @Override
    public void setVideoTexturelistener(VideoTextureListener listener) {
        mVideoTextureListener = listener;
        if (agoraPushFilter != null) {
            agoraPushFilter.setVideoTexturelistener(listener);
        }
    }

    /**
     * Wraps the caller's OnVideoTextureListener in a VideoChannelListenerEx. Each remote channel
     * becomes a TexturePipeline that the caller receives in place of the raw TextureInput. A null
     * listener clears the wrapper on the filter and installs nothing else.
     */
    @Override
    public void setVideoChannelListenerExt(final OnVideoTextureListener videoChannelListener) {
        if (videoChannelListener == null) {
            mVideoChannellistenerEx = null;
            if (agoraPushFilter != null) {
                agoraPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);
            }
            return;
        }
        mVideoChannellistenerEx = new VideoChannelListenerEx() {

            @Override
            public void onVideoChannelAdded(long userId, TextureInput textureInput, int currentVideoSourceLevel, int maxVidoeSourceLevel) {
                // Every added channel turns the filter's YUV callback on. It is turned off again
                // only when the last channel is removed.
                if (agoraPushFilter != null) {
                    agoraPushFilter.setYuvCallback(1);
                }
                // Builds the per-user pipeline on the shared mPipeline and mParameters, fed from
                // this channel's textureInput.
                TexturePipeline texturePipeline = new TexturePipeline(mPipeline,
                        mParameters,
                        textureInput, userId);
                // A second add for the same userId replaces the stored entry for that user.
                mTextureMap.put(userId, texturePipeline);
                PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "----onVideoChannelAddedExt: userID=" + userId);
                // The caller receives the TexturePipeline, not the TextureInput, together with the
                // source levels passed through unchanged.
                videoChannelListener.onVideoChannelAdded(userId,
                        texturePipeline,
                        currentVideoSourceLevel,
                        maxVidoeSourceLevel);
            }

            @Override
            public void onVideoChannelRemove(long userId, int currentVideoSourceLevel) {
                // Stops rendering for the user's pipeline when one is stored. A remove for an
                // unknown userId skips this step but still notifies the caller.
                TexturePipeline texturePipeline = mTextureMap.get(userId);
                if (texturePipeline != null) {
                    texturePipeline.stopRenderer();
                }
                mTextureMap.remove(userId);

                // Example: with users 7 and 9 added, removing 7 leaves size 1 and the callback
                // stays on. Removing 9 then leaves 0 and setYuvCallback(0) is sent.
                if (mTextureMap.size() == 0) {
                    if (agoraPushFilter != null) {
                        agoraPushFilter.setYuvCallback(0);
                    }
                }
                PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA",
                        getClass().getSimpleName() + "----onVideoChannelRemoveExt: userID=" + userId);
                videoChannelListener.onVideoChannelRemove(userId, currentVideoSourceLevel);
            }
        };
        // With no filter, the wrapper is only stored; startRecord installs it later.
        if (agoraPushFilter != null) {
            agoraPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);
        }
    }

    /**
     * Stored for replay at start as well as forwarded immediately.
     */
    @Override
    public void setAttachedMode(boolean isAttached) {
        PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "setAttachedMode:" + isAttached);
        mIsAttach = isAttached;
        if (agoraPushFilter != null) {
            agoraPushFilter.setAttachedMode(isAttached);
        }
    }

    @Override
    public void setStreamReplaceMode(boolean enable) {
        PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "setStreamReplaceMode:" + enable);
        if (agoraPushFilter != null) {
            agoraPushFilter.setStreamReplaceMode(enable);
        }
    }

    @Override
    public void setReplaceStream(boolean isReplace) {
    }

    @Override
    public void addMRtcLRemoteStatsUpdataHandle(MRtcLocalRemoteUpdataHandle updataHandle) {
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcLRemoteStatsUpdataHandle(updataHandle);
        }
    }

    @Override
    public void addMRtcAudioStatsUpdataHandler(MRtcAudioStatsUpdataHander handler) {
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcAudioStatsUpdataHandler(handler);
        }

    }

    @Override
    public void addMRtcStatsUpdataHandle(MRtcStatsUpdataHandle handler) {
        if (agoraPushFilter != null) {
            agoraPushFilter.addMRtcStatsUpdataHandle(handler);
        }
    }

    /**
     * Each call is forwarded, but only the most recent handler is kept and re-added at start.
     */
    @Override
    public void addEventHandler(MRtcEventHandler handler) {
        mRtcEventHandler = handler;
        if (agoraPushFilter != null) {
            agoraPushFilter.addEventHandler(handler);
        }
    }

    @Override
    public void setRtcEventHandlerAdapter(RtcEventHandlerAdapter adapter) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setRtcHandlerAdapter(adapter);
        }
    }

    /**
     * The flag is stored in mAudioHighQualityFlg; the filter receives the value directly.
     */
    @Override
    public void setAudioHighQualityParameters(boolean enable) {
        mAudioHighQualityFlg = enable;
        if (agoraPushFilter != null) {
            agoraPushFilter.setAudioHighQualityParameters(enable);
        }
    }

    @Override
    public void setOnMemberStateListener(OnMemberState state) {
    }

    @Override
    public void changeVideoEncodeSize() {
        if (agoraPushFilter != null) {
            agoraPushFilter.changeVideoEncodeSize();
        }
    }

    @Override
    public void pauseRecording() {
        if (agoraPushFilter != null) {
            agoraPushFilter.pauseRecording();
        }
    }

    @Override
    public void resumeRecording() {
        if (agoraPushFilter != null) {
            agoraPushFilter.resumeRecording();
        }
    }

    /**
     * The filter is resumed first, then the base class. Pause, seek and stop below follow the same
     * filter-then-base order.
     */
    @Override
    public void resumeSurroundMusic() {
        if (agoraPushFilter != null) {
            agoraPushFilter.resumeSurroundMusic();
        }
        super.resumeSurroundMusic();
    }

    @Override
    public void pauseSurroundMusic() {
        if (agoraPushFilter != null) {
            agoraPushFilter.pauseSurroundMusic();
        }
        super.pauseSurroundMusic();
    }

    /**
     * The position is narrowed from long to int milliseconds for the filter. The base class
     * receives the full long value.
     */
    @Override
    public void seekToSurroundMusic(long timeMs) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setSurroundMusicPos((int) timeMs);
        }
        super.seekToSurroundMusic(timeMs);
    }

    /**
     * Reports 0 without a filter; this getter has no base-class fallback.
     */
    @Override
    public long getSurroundMusicPos() {
        if (agoraPushFilter != null) {
            return agoraPushFilter.getSurroundMusicPos();
        } else {
            return 0;
        }
    }

    /**
     * Only stored; nothing reaches the filter until startRecord or startRecordWithNotJoinRoom
     * runs. mUseServerAudioMixer keeps whatever value it had.
     */
    @Override
    public void setRoomMode(int mode) {
        mRoomMode = mode;
    }

    /**
     * Stores both values for the next start call.
     */
    @Override
    public void setRoomMode(int mode, boolean userServerAudioMixer) {
        mRoomMode = mode;
        mUseServerAudioMixer = userServerAudioMixer;
    }

    @Override
    public void stopSurroundMusic_NoDelay() {
    }

    /**
     * Returns true when a filter exists to receive the URL, otherwise false. The filter's own
     * outcome is not checked.
     */
    @Override
    public boolean startSurroundMusic(String url) {
        if (agoraPushFilter != null){
            agoraPushFilter.startSurroundMusic(url);
            return true;
        }
        return false;
    }

    @Override
    public void stopSurroundMusic() {
        if (agoraPushFilter != null){
            agoraPushFilter.stopSurroundMusic();
        }
        super.stopSurroundMusic();

    }

    /**
     * Without a filter, the duration comes from the base class.
     */
    @Override
    public long getSurroundMusicDuration() {
        if (agoraPushFilter != null) {
            return agoraPushFilter.getSurroundMusicDuration();
        } else {
            return super.getSurroundMusicDuration();
        }
    }

    /**
     * The level goes to both the filter and the base class, so either one can answer
     * getMasterAudioLevel.
     */
    @Override
    public void setMasterAudioLevel(float level) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setMasterAudioLevel(level);
        }
        super.setMasterAudioLevel(level);
    }


    @Override
    public void setSlaveAudioLevel(float level) {
        if (agoraPushFilter != null) {
            agoraPushFilter.setSlaveAudioLevel(level);
        }
        super.setSlaveAudioLevel(level);
    }

    /**
     * The filter's value is preferred; the base class is read only when no filter exists.
     * getMasterAudioLevel works the same way.
     */
    @Override
    public float getSlaveAudioLevel() {
        if (agoraPushFilter != null) {
            return agoraPushFilter.getSlaveAudioLevel();
        } else {
            return super.getSlaveAudioLevel();
        }
    }

    @Override
    public float getMasterAudioLevel() {
        if (agoraPushFilter != null) {
            return agoraPushFilter.getMasterAudioLevel();
        } else {
            return super.getMasterAudioLevel();
        }
    }

    /**
     * The filter itself serves as the audio codec input.
     */
    @Override
    public IAudioCodecInput getAudioInput() {
        return agoraPushFilter;
    }

    /**
     * Nothing happens when there is no filter. Otherwise, a non-null listener turns on the
     * filter's audio frame observer and is wrapped as a pipeline-level callback that returns
     * whatever SavedFrames the listener returns.
     */
    @Override
    public void setOnFrameAvailabelCallback(final AudioInput.OnAudioFrameAvailabel listener) {
        PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", "Screen recording setOnFrameAvailabelCallback >>>>>>>>>>>>>>" + listener);
        if (agoraPushFilter != null) {
            if (listener != null) {
                agoraPushFilter.registerAudioFrameObserver(true);
                mPipeline.setOnFrameAvailabelCallback(new IAudioCodecInput.AudioFrameAvailabelCallback() {
                    @Override
                    public SavedFrames onAudioFrameAvailable(SavedFrames frame) {
                        return listener.onAudioFrameAvailable(frame);
                    }
                });
            } else {
                // A null listener clears the pipeline callback. The observer registration from an
                // earlier call is left as it was.
                mPipeline.setOnFrameAvailabelCallback(null);
            }
            // The listener itself is never handed to the base class. It is reached only through
            // the pipeline adapter installed above.
            super.setOnFrameAvailabelCallback(null);
        }
    }

    @Override
    public void addMRtcExitRoomHandler(MRtcExitRoomHandler exitRoomHandler){
        if(agoraPushFilter != null){
            agoraPushFilter.addExitRoomHandler(exitRoomHandler);
        }
    }

    /**
     * The base class receives the name and path first. The wrapper is then switched to external
     * audio provider 1 before it is given the same name and path.
     */
    @Override
    public void setMusicPath(String musicName, String musicPath) {
        mSurroundMusicURL = musicName;
        super.setMusicPath(musicName, musicPath);
        if (mWrapper != null) {
            mWrapper.setExtAudioProvider(1);
            mWrapper.setMusicPath(musicName, musicPath);
        }
    }

    /**
     * KTV mixing starts in the filter before the wrapper starts playback at pos. The overload with
     * isExport does the same.
     */
    @Override
    public void startPlayMusic(long pos) {
        if (agoraPushFilter != null) {
            agoraPushFilter.startMix_KTV();
        }
        if (mWrapper != null) {
            mWrapper.startPlayMusic(pos);
        }
    }

    @Override
    public void startPlayMusic(long pos, boolean isExport) {
        if (agoraPushFilter != null) {
            agoraPushFilter.startMix_KTV();
        }
        if (mWrapper != null) {
            mWrapper.startPlayMusic(pos, isExport);
        }
    }

    /**
     * Seeking, position, duration, pause, resume, pitch and volume go only to mWrapper and bypass
     * the filter.
     */
    @Override
    public void seekMusic(long pos) {
        if (mWrapper != null) {
            mWrapper.seekMusic(pos);
        }
    }

    /**
     * Returns 0 without a wrapper, as getMusicDuration does.
     */
    @Override
    public long getCurrentPos() {
        if (mWrapper != null) {
            return mWrapper.getCurrentPos();
        }
        return 0;
    }

    @Override
    public long getMusicDuration() {
        if (mWrapper != null) {
            return mWrapper.getMusicDuration();
        }
        return 0;
    }

    @Override
    public void pasePlayMusic() {
        if (mWrapper != null) {
            mWrapper.pasePlayMusic();
        }
    }

    @Override
    public void resumePlayMusic() {
        if (mWrapper != null) {
            mWrapper.resumePlayMusic();
        }
    }

    @Override
    public void setMusicPitch(int pitch) {
        if (mWrapper != null) {
            mWrapper.setMusicPitch(pitch);
        }
    }

    @Override
    public void setMusicVolume(float volume) {
        if (mWrapper != null) {
            mWrapper.setMusicVolume(volume);
        }
    }

    /**
     * Without a wrapper the reported volume is 1.0f, not 0.
     */
    @Override
    public float getMusicVolume() {
        if (mWrapper != null) {
            return mWrapper.getMusicVolume();
        }

        return 1.0f;
    }

    /**
     * Mirrors startPlayMusic: the filter's KTV mix stops first, then the wrapper stops playback.
     */
    @Override
    public void stopPlayMusic() {
        if (agoraPushFilter != null) {
            agoraPushFilter.stopMix_KTV();
        }
        if (mWrapper != null) {
            mWrapper.stopPlayMusic();
        }
    }

    /**
     * Releases only the wrapper's player; the filter has no step here.
     */
    @Override
    public void releasePlayMusic() {
        if (mWrapper != null) {
            mWrapper.releasePlayMusic();
        }
    }

    /**
     * Returns the upload rate since the previous call, in kilobits per second computed from the
     * filter's written-byte counter.
     */
    @Override
    public int getCurNetState() {
        // mPreTime and mPreRtmpSize are the baseline for the next call. The first call only
        // records that baseline and returns 0.
        if (mPreTime == 0) {
            mPreTime = System.currentTimeMillis();
            if (agoraPushFilter != null) {
                mPreRtmpSize = agoraPushFilter.getWriteByte();
            }
            return 0;
        }
        // Stays 0 when the filter is null. In that case the baseline is not moved either.
        int curRtmpFlux = 0;
        if (agoraPushFilter != null) {
            curRtmpFlux = (int) (agoraPushFilter.getWriteByte() - mPreRtmpSize);
            // A zero or negative byte delta is returned as it is, without conversion.
            if (curRtmpFlux > 0) {
                // Bytes per millisecond. Times 1000 gives bytes per second, times 8 gives bits,
                // and the division by 1024 gives kilobits. Example: 25600 bytes over 1000 ms gives
                // 25.6, then 204800, then 200.
                float percent = curRtmpFlux * 1f / (System.currentTimeMillis() - mPreTime);
                // The float product is truncated to int before the integer division by 1024.
                curRtmpFlux = (int) (percent * 1000 * 8) / 1024;
            }
            mPreRtmpSize = agoraPushFilter.getWriteByte();// 设为当前所有流量
            mPreTime = System.currentTimeMillis();
        }
        return curRtmpFlux;
    }

    @Override
    public void enableAudioStereo(boolean isStereo) {
        if (agoraPushFilter != null) {
            agoraPushFilter.enableAudioStereo(isStereo);
        }
    }

    /**
     * Adds nothing to the base class join.
     */
    @Override
    public void JoinRoom(String url, int id) {
        super.JoinRoom(url,id);
    }

    /**
     * Same configuration replay and wrapper setup as startRecord, but it ends in the base class's
     * start that does not join a room.
     */
    @Override
    public void startRecordWithNotJoinRoom() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + " startRecord");
        if (agoraPushFilter != null) {
            agoraPushFilter.setAvFlag(mAvFag);
            agoraPushFilter.setRoomType(mRoomType);
            agoraPushFilter.setBusinessType(mBusinessType);
            agoraPushFilter.setVideoChannellistener(mVideoChannellistener);
            agoraPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);
            agoraPushFilter.setVideoTexturelistener(mVideoTextureListener);
            agoraPushFilter.addEventHandler(mRtcEventHandler);
            agoraPushFilter.setAttachedMode(mIsAttach);
        }
        // As in startRecord, the room mode is sent only once it has been set.
        if(mRoomMode != -1){
            agoraPushFilter.setRoomMode(mRoomMode, mUseServerAudioMixer);
        }

        mPipeline.setSourceSound(agoraPushFilter);
        if (null == momoCodec) return;
        momoCodec.addExtAudio(mWrapper);
        if (mWrapper != null) {
            int channel = MediaConfigsForIJK.getInstance().getEnableAudioMediaHeadset() ? 2 : 1;
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(
                    2048,
                    mParameters.audioRecoderSampleRate,
                    channel, "Agora");
        }
        super.startRecordWithNotJoinRoom();
    }

    /**
     * Mirrors stopRecord, but it calls the pipeline and base-class stop variants that keep the
     * room joined. It then restores the wrapper's headset receiver and buffer in the same way.
     */
    @Override
    public void stopRecordWithNotLeaveRoom() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + " stopRecord");
        if (mPipeline != null) {
            mPipeline.stopRecordWithNotLeaveRoom(momoCodec);
        }
        super.stopRecordWithNotLeaveRoom();

        if (mWrapper != null) {
            mWrapper.registerHeadsetPlugReceiver(mParameters.manualInputHeadset);
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate,
                    mParameters.audioRecoderChannelConfig, "Momo");
        }
    }

    /**
     * Leaving the room goes straight to the pipeline; neither the filter nor the base class is
     * called here.
     */
    @Override
    public void LeaveRoom(){
        if (mPipeline != null) {
            mPipeline.LeaveRoom();
        }
    }

}
