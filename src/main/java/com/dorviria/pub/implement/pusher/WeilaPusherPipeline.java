/*
 * Adapts a push filter built by MomoPipelineExtFactory to the link-mic pusher interface, on top of
 * BasePusherPipline. Each constructor requires the factory result to be a WeilaPushFilter and
 * keeps it both as the inherited momoCodec and as weilaPushFilter. Most methods then forward their
 * arguments to that filter. Some settings are also kept in fields and pushed onto the filter again
 * by startRecord and startRecordWithNotJoinRoom before the base class starts: listeners, AV flag,
 * business and room type, attach mode, audio profile or quality flag, room mode and event handler.
 * Music playback is split: the filter's KTV mix is started and stopped around the external audio
 * wrapper mWrapper, which does the playback, seeking and volume.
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
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.input.audio.AudioInput;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.piplineext.MRtcAnchorStatusHander;
import com.dorviria.piplineext.MRtcAudioStatsUpdataHander;
import com.dorviria.piplineext.MRtcLocalRemoteUpdataHandle;
import com.dorviria.piplineext.MRtcStatsUpdataHandle;
import com.dorviria.piplineext.MRtcVideoLossUpdataHandle;
import com.dorviria.piplineext.MomoPipelineExt;
import com.dorviria.piplineext.MomoPipelineExtFactory;
import com.dorviria.piplineext.VideoChannelListenerEx;
import com.dorviria.piplineext.VideoTextureListener;
import com.dorviria.piplineext.codec.RtcEventHandlerAdapter;
import com.dorviria.piplineext.codec.WeilaPushFilter;
import com.dorviria.piplineext.input.TextureInput;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.implement.input.TexturePipeline;
import com.dorviria.pub.momoInterface.pusher.ILinkMicPusherPipeline;

import java.security.InvalidParameterException;

/**
 * Setters that cache a value write the field before forwarding it. A later start method therefore
 * sends the newest value to the filter, even when the setter ran long before recording began.
 */
public class WeilaPusherPipeline extends BasePusherPipline implements ILinkMicPusherPipeline {

    /**
     * Refers to the same object as momoCodec, typed as WeilaPushFilter. It is assigned only in the
     * constructors, which throw rather than keep a codec of any other type.
     */
    WeilaPushFilter weilaPushFilter;
    VideoChannelListener mVideoChannelListener;
    VideoTextureListener mVideoTextureListener;
    VideoChannelListenerEx mVideoChannellistenerEx;
    /**
     * Attach mode, sent to the filter again by both start methods.
     */
    boolean mIsAttach = false;
    boolean mIsStreamReplace = false;
    /**
     * AV flag sent to the filter on each start. It begins at 2 until setAvFlag replaces it.
     */
    private int mAvFag = 2;
    /**
     * Stays -1 until setRoomType is called. The start methods pass it to the filter as it stands,
     * -1 included.
     */
    private int mRoomType = -1;
    /**
     * Consulted only while mAudioProfile is still -1; in that case the start methods apply this
     * flag instead of a profile.
     */
    private boolean mAudioHighQualityFlg = false;
    /**
     * -1 means no profile has been set. Once setAudioProfile stores a value, the start methods
     * send profile and scenario and no longer send the high-quality flag.
     */
    private int mAudioProfile = -1;
    private int mAudioScenario = -1;
    /**
     * -1 means no room mode. The start methods and JoinRoom call the filter's setRoomMode,
     * together with mUseServerAudioMixer, only when this differs from -1.
     */
    private int mRoomMode = -1;
    /**
     * Written only by the two-argument setRoomMode; the one-argument overload leaves the earlier
     * value in place.
     */
    private boolean mUseServerAudioMixer = false;
    /**
     * Pushed to the filter as the first step of startRecord and startRecordWithNotJoinRoom;
     * setRoom24hMode itself only stores it.
     */
    private boolean mRoom24hMode = false;

    /**
     * Only the last handler passed to addEventHandler is kept. When it is non-null, the start
     * methods add it to the filter again on each start.
     */
    MRtcEventHandler mRtcEventHandler;

    public WeilaPusherPipeline(Context context, MomoPipelineExt pipeline, ISourceInput cameraInput, MRRecordParameters parameters, ISurroundMusicExt surroundMusicExt) {
        super(context, pipeline, cameraInput, parameters, surroundMusicExt);
        // The factory receives the pipeline's root render and post event along with the
        // parameters. Its result becomes the base class's momoCodec, which the start and stop
        // methods use.
        momoCodec = MomoPipelineExtFactory.createWeilaPushjFilter(getContext(), mPipeline, mPipeline.getRootRender(), mPipeline.getPostEvent(), parameters);
        // instanceof is also false for null, so a null factory result ends in the same exception.
        // A constructed object therefore never has a codec of another type.
        if (momoCodec instanceof WeilaPushFilter) {
            this.weilaPushFilter = (WeilaPushFilter) momoCodec;
        } else {
            throw new InvalidParameterException("createWeilaPushFilter create must instanceof WeilaPushFilter");
        }

    }

    /**
     * Holds the path last passed to setMusicPath; it starts as an empty string.
     */
    private String mSurroundMusicURL = "";

    public WeilaPusherPipeline(Context context, MomoPipelineExt pipeline, ISourceInput cameraInput, MRRecordParameters parameters, ISurroundMusicExt surroundMusicExt, String appId) {
        super(context, pipeline, cameraInput, parameters, surroundMusicExt);
        // Same rule as the other constructor. Here the app id is also handed to the factory.
        momoCodec = MomoPipelineExtFactory.createWeilaPushjFilter(getContext(), mPipeline, mPipeline.getRootRender(), mPipeline.getPostEvent(), parameters, appId);
        if (momoCodec instanceof WeilaPushFilter) {
            this.weilaPushFilter = (WeilaPushFilter) momoCodec;
        } else {
            throw new InvalidParameterException("createWeilaPushFilter create must instanceof WeilaPushFilter");
        }
    }

    /**
     * Methods from here on mostly forward their arguments to the filter when it is non-null, and
     * otherwise do nothing and return a fixed value.
     */
    @Override
    public void setRecordPcmDataCallback(pcmDataAvailableCallback callback) {
        if (weilaPushFilter != null) {
            this.weilaPushFilter.setRecordPcmDataCallback(callback);
        }
    }

    @Override
    public void forwardDownlinkAudio(long peerUid, boolean forward) {
        if (weilaPushFilter != null) {
            this.weilaPushFilter.forwardDownlinkAudio(peerUid, forward);
        }
    }

    @Override
    public void setReconnectTimeoutSeconds(int timeOut) {
        if (weilaPushFilter != null) {
            this.weilaPushFilter.setReconnectTimeoutSeconds(timeOut);
        }
    }

    @Override
    public void setRunOnSimulators(boolean isRunOnSimulators) {
        if (weilaPushFilter != null) {
            this.weilaPushFilter.setRunOnSimulators(isRunOnSimulators);
        }

    }

    @Override
    public void setNsStatus(boolean b, int level) {
        if (weilaPushFilter != null) {
            weilaPushFilter.setNsStatus(b, level);
        }
    }

    /**
     * Returns 0 whatever the filter does with the value, and also returns 0 when there is no
     * filter.
     */
    @Override
    public int setMomoParms(int momoParms, String value) {
        if (weilaPushFilter != null) {
            weilaPushFilter.setMomoParms(momoParms, value);
        }
        return 0;
    }

    /**
     * Only two keys are recognised. "v3.imWatch" returns the filter's logGetIMWatch result, and
     * "hashCode" returns the filter's hashCode as decimal text. Any other key gives null.
     */
    @Override
    public String getOptByString(String key) {
        if ("v3.imWatch".equals(key)) {
            return weilaPushFilter.logGetIMWatch();
        } else if ("hashCode".equals(key) && weilaPushFilter != null) {
            return String.valueOf(weilaPushFilter.hashCode());
        }
        return null;
    }

    /**
     * Only stored here; the value reaches the filter when a start method runs.
     */
    @Override
    public void setRoom24hMode(boolean mode) {
        this.mRoom24hMode = mode;
    }

    /**
     * Only stored here; the value is applied by the start methods or JoinRoom.
     * mUseServerAudioMixer keeps whatever it held before.
     */
    @Override
    public void setRoomMode(int roomMode) {
        this.mRoomMode = roomMode;
    }

    @Override
    public void setRoomMode(int roomMode, boolean useServerAudioMixer) {
        this.mRoomMode = roomMode;
        this.mUseServerAudioMixer = useServerAudioMixer;
    }

    @Override
    public void setCustZoomFlag(boolean bCustZoom) {
        if (weilaPushFilter != null) {
            weilaPushFilter.setCustZoomFlag(bCustZoom);
        }
    }

    @Override
    public void enableConfLog(boolean enable, String infotype) {
        if (weilaPushFilter != null) {
            weilaPushFilter.enableConfLog(enable, infotype);
        }

    }

    @Override
    public void enablePcmDataCallBack(boolean enable) {
        if (weilaPushFilter != null) {
            weilaPushFilter.enablePcmDataCallBack(enable);
        }
    }


    @Override
    public void enableMulPusherInRoom(boolean enable) {
        if (weilaPushFilter != null) {
            weilaPushFilter.enableMulPusherInRoom(enable);
        }

    }

    @Override
    public void subscribeOhterRoom(long roomid, int timeOutSecond) {
        if (weilaPushFilter != null) {
            weilaPushFilter.subscribeOhterRoom(roomid);
        }

    }

    @Override
    public void unSubscribeOtherRoom(long roomId) {
        if (weilaPushFilter != null) {
            weilaPushFilter.unSubscribeOtherRoom(roomId);
        }

    }

    @Override
    public void linkOtherAnchor(long localUid, long otherUid) {
        if (weilaPushFilter != null) {
            weilaPushFilter.linkOtherAnchor(localUid, otherUid);
        }

    }

    @Override
    public void unlinkOtherAnchor(long localUid, long otherUid) {
        if (weilaPushFilter != null) {
            weilaPushFilter.unlinkOtherAnchor(localUid, otherUid);
        }

    }

    @Override
    public void addMRtcAnchorStatusHandle(MRtcAnchorStatusHander mAnchorStatusHander) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcAnchorStatusHandle(mAnchorStatusHander);
        }

    }

    /**
     * The base class is updated first and the filter second, so both hold the same setting.
     */
    @Override
    public void setVoicebackwardsEnable(boolean voicebackwardsEnable) {
        super.setVoicebackwardsEnable(voicebackwardsEnable);
        if (weilaPushFilter != null) {
            weilaPushFilter.setVoicebackwardsEnable(voicebackwardsEnable);
        }
    }

    @Override
    public void startSurroundMusicEx(String filepath, boolean replace, boolean localPlayFlg, int playCount) {
        if (weilaPushFilter != null) {
            weilaPushFilter.startSurroundMusicEx(filepath, replace, localPlayFlg, playCount);
        }
    }

    /**
     * Returns the filter's result, or true when there is no filter.
     */
    @Override
    public boolean playEffect(int soundID, String file_path, int loop_count, double pitch, double pan, boolean publish, double gain) {
        if (this.weilaPushFilter != null) {
            return this.weilaPushFilter.playEffect(soundID, file_path, loop_count, pitch, pan, publish);
        } else {
            return true;
        }
    }

    @Override
    public void stopEffect(int soundID) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.stopEffect(soundID);
        }
    }

    @Override
    public void resumeEffect(int soundID) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.resumeEffect(soundID);
        }
    }

    @Override
    public void pauseEffect(int soundID) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.pauseEffect(soundID);
        }
    }

    @Override
    public void resumeAllEffects() {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.resumeAllEffects();
        }

    }

    @Override
    public void pauseAllEffects() {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.pauseAllEffects();
        }

    }

    @Override
    public void stopAllEffects() {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.stopAllEffects();
        }

    }

    @Override
    public void setVolumeOfEffects(int soundID, double volume) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.setVolumeOfEffects(soundID, volume);
        }

    }

    /**
     * Gives 0.0 when there is no filter; getEffectsVolume below does the same.
     */
    @Override
    public double getVolumeOfEffects(int soundID) {
        if (this.weilaPushFilter != null) {
            return this.weilaPushFilter.getVolumeOfEffects(soundID);
        }
        return 0.0;
    }

    @Override
    public void setEffectsVolume(double volume) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.setEffectsVolume(volume);
        }
    }

    @Override
    public double getEffectsVolume() {
        if (this.weilaPushFilter != null) {
            return this.weilaPushFilter.getEffectsVolume();
        }
        return 0.0;
    }

    /**
     * Has no effect in this pipeline: the call reaches neither the filter nor the base class. The
     * empty overrides that follow behave the same way.
     */
    @Override
    public void changeVideoEncodeSize() {
    }

    @Override
    public void setReplaceStream(boolean replaceStream) {

    }

    @Override
    public void setOnMemberStateListener(OnMemberState mOnMemberState) {

    }

    @Override
    public void setDynamicScaling(boolean dynamicScaling) {
    }

    @Override
    public void resetDynamicScaling() {
    }

    @Override
    public void setVideoMixerBitrate(int position, int NormalBitrate, int maxBitrate, int minBitrate) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.setVideoMixerBitrate(position, NormalBitrate, maxBitrate, minBitrate);
        }
    }

    @Override
    public void enableAudio(boolean enable) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.enableAudio(enable);
        }
    }

    /**
     * Has no effect; the data is dropped.
     */
    @Override
    public void sendCommenMessage(String data) {
    }

    @Override
    public void uploadLocalVideo(boolean isUpload) {
        if (weilaPushFilter != null) {
            this.weilaPushFilter.uploadLocalVideo(isUpload);
        }
    }

    @Override
    public void mixAndSetSubVideoPos(long id, String channeId, boolean isVideoMixer) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.mixAndSetSubVideoPos(id, channeId, isVideoMixer);
        }
    }

    @Override
    public void enableVideo(boolean enable) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.enableVideo(enable);
        }
    }

    @Override
    public void setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
    }

    @Override
    public void enableAudioStereo(boolean stereo) {
    }

    @Override
    public void enableWebSdkInteroperability(boolean enabled) {
    }

    @Override
    public void setChannelkey(String channeKey) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.setChannelkey(channeKey);
        }
    }

    @Override
    public void setEncryptionSecret(String encryptionSecret) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.setEncryptionSecret(encryptionSecret);
        }
    }

    @Override
    public void setEncryptionMode(String encryptionMode) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.setEncryptionMode(encryptionMode);
        }
    }

    @Override
    public void updateChannelkey(String token) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.updateChannelkey(token);
        }
    }

    @Override
    public void setRole(int role) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.setRole(role);
        }
    }

    /**
     * Returns the filter's result, or -1 when there is no filter.
     */
    @Override
    public int changeRole(int role) {
        if (this.weilaPushFilter != null) {
            return this.weilaPushFilter.changeRole(role);
        }
        return -1;
    }

    /**
     * Maps the extern-stream switch onto the filter's dual-stream mode.
     */
    @Override
    public void enableExternStream(boolean enable) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.enableDualStreamMode(enable);
        }

    }

    @Override
    public void requestExpectStream(int size, int streamType) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.requestExpectStream(size, streamType);
        }

    }

    @Override
    public void sendConferenceDate(String Data) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.sendConferenceDate(Data);
        }
    }

    @Override
    public void setVideoMixerBackgroundImgUrl(String url) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.setVideoMixerBackgroundImgUrl(url);
        }
    }

    /**
     * Profile and scenario are cached before forwarding. This lets the start methods send them in
     * place of the high-quality flag, even when this call comes before recording.
     */
    @Override
    public void setAudioProfile(int profile, int scenario) {
        mAudioProfile = profile;
        mAudioScenario = scenario;
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.setAudioProfile(mAudioProfile, mAudioScenario);
        }
    }

    @Override
    public void adjustRemoteUserVolumeScale(long uid, float volume) {
        if (this.weilaPushFilter != null) {
            this.weilaPushFilter.adjustRemoteUserVolumeScale(uid, volume);
        }
    }

    @Override
    public void setForceChangeAudioRouter(boolean forceChangeAudioRouter, boolean mAudioRouteChange) {
        if (weilaPushFilter != null) {
            weilaPushFilter.setForceChangeAudioRouter(forceChangeAudioRouter, mAudioRouteChange);
        }
    }

    @Override
    public void updateRtmpUrl(String url) {
        if (weilaPushFilter != null) {
            weilaPushFilter.updateRtmpUrl(url);
        }
    }

    /**
     * Pushes every cached setting to the filter, makes the filter the pipeline's sound source and
     * attaches the external audio wrapper; only then does the base class start. If the filter,
     * pipeline or codec is missing, it returns without doing anything.
     */
    @Override
    public void startRecord() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->WEILA", getClass().getSimpleName() + " startRecord");
        if (weilaPushFilter == null || mPipeline == null || momoCodec == null) {
            return;
        }

        weilaPushFilter.setRoom24hMode(mRoom24hMode);

        weilaPushFilter.setVideoChannellistener(mVideoChannelListener);

        weilaPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);

        weilaPushFilter.setVideoTexturelistener(mVideoTextureListener);

        weilaPushFilter.setAvFlag(mAvFag);

        weilaPushFilter.setBusinessType(mBusinessType);

        weilaPushFilter.setAttachedMode(mIsAttach);

        weilaPushFilter.setRoomType(mRoomType);

        // -1 means setAudioProfile was never called, so the quality flag decides. Otherwise
        // profile and scenario are sent and the flag is not.
        if(mAudioProfile == -1){
            weilaPushFilter.setAudioHighQualityParameters(mAudioHighQualityFlg);
        }else{
            weilaPushFilter.setAudioProfile(mAudioProfile, mAudioScenario);
        }

        if (mRtcEventHandler != null) {
            weilaPushFilter.addEventHandler(mRtcEventHandler);
        }

        // A room mode is only sent once one has been chosen; while it is -1 the filter keeps its
        // own setting.
        if (mRoomMode != -1) {
            weilaPushFilter.setRoomMode(mRoomMode, mUseServerAudioMixer);
        }

        // The sound source and external audio are wired in before super.startRecord, which runs as
        // the last step.
        mPipeline.setSourceSound(weilaPushFilter);
        momoCodec.addExtAudio(mWrapper);
        // While pushing, the wrapper's recorder uses a 2048 buffer, the parameters' sample rate,
        // channel value 1 and the tag "Weila". The stop methods restore the configured channel
        // value and the tag "Momo". The cast requires mWrapper to be an ExtAudioWrapper; any other
        // type throws ClassCastException.
        if (mWrapper != null) {
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, 1, "Weila");
        }
        super.startRecord();
    }

    @Override
    public void setAudioOnly(boolean isAudioOnlyMode) {
        super.setAudioOnly(isAudioOnlyMode);
        if (weilaPushFilter != null) {
            weilaPushFilter.setAudioOnly(isAudioOnlyMode);
        }
    }

    /**
     * The base class receives all three model settings; only the audio handler is passed on to the
     * filter.
     */
    @Override
    public void setAudioOnlyModel(MRtcAudioHandler pcmDataCallback, int onlyRecvFlag, int onlyPlaybackBeforeUnitTime) {
        super.setAudioOnlyModel(pcmDataCallback, onlyRecvFlag, onlyPlaybackBeforeUnitTime);
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcAudioHandler(pcmDataCallback);
        }
    }

    @Override
    public void addMRtcAudioHandlerEx(MRtcAudioHandlerEx pcmDataCallback) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcAudioHandlerEx(pcmDataCallback);
        }
    }

    @Override
    public void addMRtcQualityHandler(MRtcQualityHandler mQualityHandler) {
        // The quality handler is not forwarded to the filter.
    }

    @Override
    public void addMRtcConnectHandler(MRtcConnectHandler mConnectHandler) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcConnectHandler(mConnectHandler);
        }
    }

    @Override
    public void addMRtcMRtcClientRoleChangedHandler(MRtcClientRoleChangedHandler mRoleChangedHandler) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcMRtcClientRoleChangedHandler(mRoleChangedHandler);
        }
    }

    @Override
    public void addMRtcVideoLossHandler(MRtcVideoLossUpdataHandle mVideoLossHandle) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcVideoLossHandler(mVideoLossHandle);
        }
    }

    @Override
    public void addMRtcChannelHandler(MRtcChannelHandler channelHandler) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcChannelHandler(channelHandler);
        }
    }

    @Override
    public void addMRtcTokenWillExpireHander(MRtcTokenWillExpireHander tokenHandler) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcTokenWillExpireHander(tokenHandler);
        }
    }

    @Override
    public void addMRtcSurroundMusicHander(MRtcSurroundMusicHander mSurroundMusicHander) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcSurroundMusicHander(mSurroundMusicHander);
        }
    }

    @Override
    public void addMRtcPusherHandler(MRtcPusherHandler pusherHandler) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcPusherHandler(pusherHandler);
        }
    }

    @Override
    public void addMRtcReceiveSeiHandler(MRtcReceiveSeiHandler mReceiveSeiHandler) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcReceiveSeiHandler(mReceiveSeiHandler);
        }
    }

    @Override
    public void addMRtcRealLayloutHandler(MRtcRealLayoutNotifyHander mRealLayoutNotifyHander) {
        if (weilaPushFilter != null) {
            weilaPushFilter.addMRtcRealLayloutHandler(mRealLayoutNotifyHander);
        }
    }

    @Override
    public void setVideoEncodeingBitRate(int val) {
        super.setVideoEncodeingBitRate(val);
    }

    /**
     * Returns -1 when there is no filter, otherwise the filter's return code.
     */
    @Override
    public int setEnableSpeakerphone(boolean fgEnableSpeaker) {
        int ret = -1;
        if (weilaPushFilter != null) {
            ret = weilaPushFilter.setEnableSpeakerphone(fgEnableSpeaker);
        }
        return ret;
    }

    @Override
    public void muteLocalAudioStreamEx(boolean isMute) {
        if (weilaPushFilter != null) {
            weilaPushFilter.muteLocalAudioStreamEx(isMute);
        }
    }

    /**
     * The base class is told first. Muting sets the filter's master level to 0 and its mute status
     * to true. Unmuting sets the level to 1 and calls the filter's muteLocalAudioStream(false).
     * After an unmute the level is 1, whatever setMasterAudioLevel set before.
     */
    @Override
    public void muteLocalAudioStream(boolean isMute) {
        super.muteLocalAudioStream(isMute);
        PipelineLog.getInstance().e("WeilaPush","mute >>>>>>"+isMute);
        if (weilaPushFilter != null) {
            if(isMute){
                weilaPushFilter.setMasterAudioLevel(0);
                weilaPushFilter.setMuteStatus(true);
            }else {
                weilaPushFilter.setMasterAudioLevel(1);
                weilaPushFilter.muteLocalAudioStream(false);
            }
        }
    }

    @Override
    public void muteAllRemoteAudioStream(boolean isMute) {
        if (weilaPushFilter != null) {
            weilaPushFilter.muteAllRemoteAudioStream(isMute);
        }
    }

    @Override
    public void muteRemoteAudioStream(long uid, boolean isMute) {
        if (weilaPushFilter != null) {
            weilaPushFilter.muteRemoteAudioStream(uid, isMute);
        }
    }

    @Override
    public void muteLocalVideoStream(boolean isMute) {
        if (weilaPushFilter != null) {
            weilaPushFilter.muteLocalVideoStream(isMute);
        }
    }

    @Override
    public void muteRemoteVideoStream(long uid, boolean isMute) {
        if (weilaPushFilter != null) {
            weilaPushFilter.muteRemoteVideoStream(uid, isMute);
        }
    }

    @Override
    public void muteAllRemoteVideoStream(boolean isMute) {
        if (weilaPushFilter != null) {
            weilaPushFilter.muteAllRemoteVideoStream(isMute);
        }
    }

    @Override
    public void adjustPlaybackSignalVolume(int val) {
        if (weilaPushFilter != null) {
            weilaPushFilter.adjustPlaybackSignalVolume(val);
        }
    }

    /**
     * The pipeline stops the codec, then the base class stops. After that, the wrapper
     * re-registers its headset receiver with manualInputHeadset and gets back its configured
     * recorder channel value and the "Momo" tag, undoing what the start methods set.
     */
    @Override
    public void stopRecord() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->WEILA", getClass().getSimpleName() + " stopRecord");
        if (mPipeline != null) {
            mPipeline.stopRecord(momoCodec);
        }

        super.stopRecord();

        if (mWrapper != null) {
            mWrapper.registerHeadsetPlugReceiver(mParameters.manualInputHeadset);
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, mParameters.audioRecoderChannelConfig, "Momo");
        }

    }

    /**
     * The listener is cached for the start methods and also forwarded at once when the filter
     * exists; the texture listener below works the same way.
     */
    @Override
    public void setVideoChannelListener(VideoChannelListener mVideoChannelListener) {
        this.mVideoChannelListener = mVideoChannelListener;
        if (weilaPushFilter != null)
            weilaPushFilter.setVideoChannellistener(mVideoChannelListener);
    }

    @Override
    public void setVideoTexturelistener(VideoTextureListener mVideoTextureListener) {
        this.mVideoTextureListener = mVideoTextureListener;
        if (weilaPushFilter != null)
            weilaPushFilter.setVideoTexturelistener(mVideoTextureListener);
    }


    /**
     * A null listener clears both the cached adapter and the filter's listener. Otherwise an
     * adapter is built: each added channel's TextureInput is wrapped in a new TexturePipeline made
     * from mPipeline, mParameters and the user id, and each removal is passed on with its reason.
     * The adapter is cached so the start methods hand it to the filter again.
     */
    @Override
    public void setVideoChannelListenerExt(final OnVideoTextureListener listener) {
        if (listener == null) {
            mVideoChannellistenerEx = null;
            if (weilaPushFilter != null)
                weilaPushFilter.setVideoChannellistenerEx(null);
            return;
        }
        mVideoChannellistenerEx = new VideoChannelListenerEx() {
            @Override
            public void onVideoChannelAdded(long userID, TextureInput input, int width, int height) {
                // Inside the anonymous adapter, getClass() returns the adapter's own class, so the
                // log names that class and not WeilaPusherPipeline.
                PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->WEILA", getClass().getSimpleName() + "----onVideoChannelAddedExt: userID=" + userID);
                if (listener != null) {
                    listener.onVideoChannelAdded(userID, new TexturePipeline(mPipeline, mParameters, input, userID), width, height);
                }
            }

            @Override
            public void onVideoChannelRemove(long userID, int reason) {
                PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->WEILA", getClass().getSimpleName() + "----onVideoChannelRemoveExt: userID=" + userID);
                if (listener != null) {
                    listener.onVideoChannelRemove(userID, reason);
                }
            }
        };
        if (weilaPushFilter != null)
            weilaPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);
    }

    @Override
    public void setAttachedMode(boolean attachedMode) {
        this.mIsAttach = attachedMode;
        if (weilaPushFilter != null)
            weilaPushFilter.setAttachedMode(attachedMode);
    }

    /**
     * Stored in mIsStreamReplace, but unlike the other cached settings it is not sent again by the
     * start methods.
     */
    @Override
    public void setStreamReplaceMode(boolean isReplace) {
        this.mIsStreamReplace = isReplace;
        if (weilaPushFilter != null)
            weilaPushFilter.setStreamReplaceMode(isReplace);
    }

    @Override
    public void setSendFramesForPublised(int sendFrames) {
        if (weilaPushFilter != null)
            weilaPushFilter.setSendFramesForPublised(sendFrames);
    }

    @Override
    public void muteSingerAudioStream(boolean mute) {
        if (weilaPushFilter != null)
            weilaPushFilter.muteSingerAudioStream(mute);
    }

    @Override
    public void setAvFlag(int av_flag) {
        this.mAvFag = av_flag;
        if (weilaPushFilter != null)
            weilaPushFilter.setAvFlag(av_flag);
    }

    /**
     * The value goes to the base class and to the inherited mBusinessType field; the start methods
     * send that field to the filter.
     */
    @Override
    public void setBusinessType(int businessType) {
        super.setBusinessType(businessType);
        this.mBusinessType = businessType;
        if (weilaPushFilter != null)
            weilaPushFilter.setBusinessType(businessType);
    }

    @Override
    public void setRoomType(int roomType) {
        this.mRoomType = roomType;
        if (weilaPushFilter != null)
            weilaPushFilter.setRoomType(roomType);
    }

    @Override
    public void addMRtcLRemoteStatsUpdataHandle(MRtcLocalRemoteUpdataHandle mHandler) {
        if (weilaPushFilter != null)
            weilaPushFilter.addMRtcLRemoteStatsUpdataHandle(mHandler);
    }

    @Override
    public void addMRtcAudioStatsUpdataHandler(MRtcAudioStatsUpdataHander handler) {
        if (weilaPushFilter != null)
            weilaPushFilter.addMRtcAudioStatsUpdataHandler(handler);
    }

    @Override
    public void addMRtcStatsUpdataHandle(MRtcStatsUpdataHandle mStatsUpdataHandle) {
        if (weilaPushFilter != null)
            weilaPushFilter.addMRtcStatsUpdataHandle(mStatsUpdataHandle);
    }

    /**
     * Replaces the single cached handler. Besides being added now, it is added to the filter again
     * at each start.
     */
    @Override
    public void addEventHandler(MRtcEventHandler eventHandler) {
        this.mRtcEventHandler = eventHandler;
        if (weilaPushFilter != null)
            weilaPushFilter.addEventHandler(mRtcEventHandler);
    }

    @Override
    public void setRtcEventHandlerAdapter(RtcEventHandlerAdapter eventHandlerAdapter) {
        // The adapter is forwarded only; it is not cached, so the start methods do not apply it
        // again.
        if (weilaPushFilter != null)
            weilaPushFilter.setRtcHandlerAdapter(eventHandlerAdapter);
    }

    @Override
    public void setAudioHighQualityParameters(boolean setAudioHighQualityFlg) {
        mAudioHighQualityFlg = setAudioHighQualityFlg;
        if (weilaPushFilter != null)
            weilaPushFilter.setAudioHighQualityParameters(setAudioHighQualityFlg);
    }

    /**
     * For surround music, the filter acts first and the base class second.
     */
    @Override
    public void pauseSurroundMusic() {
        if (weilaPushFilter != null)
            weilaPushFilter.pauseSurroundMusic();
        super.pauseSurroundMusic();
    }

    @Override
    public void resumeSurroundMusic() {
        if (weilaPushFilter != null)
            weilaPushFilter.resumeSurroundMusic();
        super.resumeSurroundMusic();
    }

    /**
     * timerMS is cast to int before the division, so the filter gets whole seconds: 65432 ms
     * becomes 65. The base class then receives the original milliseconds.
     */
    @Override
    public void seekToSurroundMusic(long timerMS) {
        if (weilaPushFilter != null) {
            weilaPushFilter.seekToSurroundMusic((int) timerMS / 1000);
        }
        super.seekToSurroundMusic(timerMS);
    }

    /**
     * The filter's value is truncated to int and then multiplied by 1000 in long arithmetic, so 42
     * becomes 42000, the same scale as seekToSurroundMusic's argument. Without a filter it returns
     * 0.
     */
    @Override
    public long getSurroundMusicPos() {
        int SurroundMusicPos = 0;
        if (weilaPushFilter != null)
            SurroundMusicPos = (int) weilaPushFilter.getSurroundMusicPos();
        return SurroundMusicPos * (long) 1000;
    }

    /**
     * Scaled like getSurroundMusicPos: a filter value of 180 returns 180000, and it returns 0
     * without a filter.
     */
    @Override
    public long getSurroundMusicDuration() {
        int SurroundMusicDuration = 0;
        if (weilaPushFilter != null)
            SurroundMusicDuration = (int) weilaPushFilter.getSurroundMusicDuration();
        return SurroundMusicDuration * (long) 1000;
    }

    @Override
    public void pauseRecording() {
        if (weilaPushFilter != null)
            weilaPushFilter.pauseRecording();
    }

    @Override
    public void resumeRecording() {
        if (weilaPushFilter != null)
            weilaPushFilter.resumeRecording();
    }

    /**
     * Returns the filter itself as the audio codec input.
     */
    @Override
    public IAudioCodecInput getAudioInput() {
        return weilaPushFilter;
    }

    /**
     * Returns true whether or not a filter exists to start the music.
     */
    @Override
    public boolean startSurroundMusic(String filePath) {
        if (weilaPushFilter != null)
            weilaPushFilter.startSurroundMusic(filePath);
        return true;
    }

    /**
     * Both the filter and the base class receive the level. The getters below read from the filter
     * when there is one and fall back to the base class only when there is not.
     */
    @Override
    public void setMasterAudioLevel(float volume) {
        if (weilaPushFilter != null)
            weilaPushFilter.setMasterAudioLevel(volume);
        super.setMasterAudioLevel(volume);
    }

    @Override
    public void setSlaveAudioLevel(float volume) {
        if (weilaPushFilter != null)
            weilaPushFilter.setSlaveAudioLevel(volume);
        super.setSlaveAudioLevel(volume);
    }

    @Override
    public float getSlaveAudioLevel() {
        if (weilaPushFilter != null)
            return weilaPushFilter.getSlaveAudioLevel();
        return super.getSlaveAudioLevel();
    }

    @Override
    public float getMasterAudioLevel() {
        if (weilaPushFilter != null)
            return weilaPushFilter.getMasterAudioLevel();
        return super.getMasterAudioLevel();
    }

    /**
     * Nothing happens unless both filter and pipeline exist. A non-null callback is wrapped as an
     * IAudioCodecInput callback on the pipeline, and null clears the pipeline's callback. In both
     * cases the base class's callback is set to null, so the base class holds none of its own.
     */
    @Override
    public void setOnFrameAvailabelCallback(final AudioInput.OnAudioFrameAvailabel callback) {
        if (weilaPushFilter != null && mPipeline != null) {
            if (callback != null) {
                mPipeline.setOnFrameAvailabelCallback(new IAudioCodecInput.AudioFrameAvailabelCallback() {
                    @Override
                    public SavedFrames onAudioFrameAvailable(SavedFrames frame) {
                        return callback.onAudioFrameAvailable(frame);
                    }
                });
            } else {
                mPipeline.setOnFrameAvailabelCallback(null);
            }
            super.setOnFrameAvailabelCallback(null);
        }
    }

    @Override
    public void ignoreMonitor(boolean isIgnore) {
        if (weilaPushFilter != null) {
            weilaPushFilter.ignoreMonitor(isIgnore);
        }
    }

    /**
     * The filter stops first, then the base class. stopSurroundMusic_NoDelay below calls only the
     * filter.
     */
    @Override
    public void stopSurroundMusic() {
        if (weilaPushFilter != null)
            weilaPushFilter.stopSurroundMusic();
        super.stopSurroundMusic();
    }

    @Override
    public void stopSurroundMusic_NoDelay() {
        if (weilaPushFilter != null)
            weilaPushFilter.stopSurroundMusic_NoDelay();
    }

    @Override
    public void setAudioMixingPitch(int pitch) {
        if (weilaPushFilter != null)
            weilaPushFilter.setAudioMixingPitch(pitch);
    }

    /**
     * The path is kept locally and handed to the base class. When a wrapper exists, it is switched
     * to external audio provider 1 before it gets the path and title.
     */
    @Override
    public void setMusicPath(String musicPath, String title) {
        mSurroundMusicURL = musicPath;
        super.setMusicPath(musicPath, title);
        if (mWrapper != null) {
            mWrapper.setExtAudioProvider(1);
            mWrapper.setMusicPath(musicPath, title);
        }
    }

    /**
     * The filter's KTV mix starts before the wrapper begins playing for duringMs. stopPlayMusic
     * stops the mix first and then the wrapper.
     */
    @Override
    public void startPlayMusic(long duringMs) {
        if (weilaPushFilter != null) {
            weilaPushFilter.startMix_KTV();
        }
        if (mWrapper != null) {
            mWrapper.startPlayMusic(duringMs);
        }
    }


    @Override
    public void startPlayMusic(long duringMs, boolean isend) {
        if (weilaPushFilter != null) {
            weilaPushFilter.startMix_KTV();
        }
        if (mWrapper != null) {
            mWrapper.startPlayMusic(duringMs, isend);
        }
    }

    /**
     * Seeking, pausing, resuming, pitch and volume for this music go only to the wrapper, not to
     * the filter.
     */
    @Override
    public void seekMusic(long duringMs) {
        if (mWrapper != null) {
            mWrapper.seekMusic(duringMs);
        }
    }

    /**
     * Returns 0 when there is no wrapper; getMusicVolume below returns 1 in that case.
     */
    @Override
    public long getCurrentPos() {
        return mWrapper != null ? mWrapper.getCurrentPos() : 0;
    }

    @Override
    public long getMusicDuration() {
        return mWrapper != null ? mWrapper.getMusicDuration() : 0;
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

    @Override
    public float getMusicVolume() {
        return mWrapper != null ? mWrapper.getMusicVolume() : 1f;
    }

    @Override
    public void stopPlayMusic() {
        if (weilaPushFilter != null) {
            weilaPushFilter.stopMix_KTV();
        }
        if (mWrapper != null) {
            mWrapper.stopPlayMusic();
        }
    }

    @Override
    public void releasePlayMusic() {
        if (mWrapper != null) {
            mWrapper.releasePlayMusic();
        }

    }

    /**
     * Turns the growth of the filter's written-byte count since the previous call into a rate. It
     * uses the inherited mPreRtmpSize and mPreTime as the last reading, so each call changes what
     * the next one returns.
     */
    @Override
    public int getCurNetState() {
        // On the first call the baseline time is set to now. Elapsed time is then about zero, and
        // a positive byte delta yields 0.
        if (mPreTime == 0) mPreTime = System.currentTimeMillis();
        int netState = 0;
        if (weilaPushFilter != null) {
            // Bytes written since the last reading, narrowed to int.
            netState = (int) (weilaPushFilter.getWriteByte() - mPreRtmpSize);//byte
            // bytes since the last call -> kbit/s
            long elapsed = System.currentTimeMillis() - mPreTime;
            // Example: 256000 bytes over 2000 ms is 128 bytes per ms; times 1000 times 8 gives
            // 1024000, and dividing by 1024 gives 1000. A zero or negative delta skips the
            // conversion and is returned unchanged.
            if (netState > 0)
                netState = elapsed > 0 ? (int) ((netState * 1f / elapsed) * 1000 * 8) / 1024 : 0;
            // The byte count is read from the filter again instead of reusing the earlier reading,
            // and the time is reset, so the next call measures from this point.
            mPreRtmpSize = weilaPushFilter.getWriteByte();

            mPreTime = System.currentTimeMillis();

        }
        return netState;
    }



    /**
     * Same steps, in the same order, as startRecord, but it ends in
     * super.startRecordWithNotJoinRoom. The log line still reads startRecord.
     */
    @Override
    public void startRecordWithNotJoinRoom() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->WEILA", getClass().getSimpleName() + " startRecord");
        if (weilaPushFilter == null || mPipeline == null || momoCodec == null) {
            return;
        }

        weilaPushFilter.setRoom24hMode(mRoom24hMode);

        weilaPushFilter.setVideoChannellistener(mVideoChannelListener);

        weilaPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);

        weilaPushFilter.setVideoTexturelistener(mVideoTextureListener);

        weilaPushFilter.setAvFlag(mAvFag);

        weilaPushFilter.setBusinessType(mBusinessType);

        weilaPushFilter.setAttachedMode(mIsAttach);

        weilaPushFilter.setRoomType(mRoomType);

        if(mAudioProfile == -1){
            weilaPushFilter.setAudioHighQualityParameters(mAudioHighQualityFlg);
        }else{
            weilaPushFilter.setAudioProfile(mAudioProfile, mAudioScenario);
        }

        if (mRtcEventHandler != null) {
            weilaPushFilter.addEventHandler(mRtcEventHandler);
        }

        if (mRoomMode != -1) {
            weilaPushFilter.setRoomMode(mRoomMode, mUseServerAudioMixer);
        }

        mPipeline.setSourceSound(weilaPushFilter);

        // Attaches the wrapper even if it is null; the buffer change below is what checks for
        // null.
        momoCodec.addExtAudio(mWrapper);

        if (mWrapper != null) {
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, 1, "Weila");
        }

        super.startRecordWithNotJoinRoom();
    }

    /**
     * Mirrors stopRecord using the pipeline's and base class's not-leave-room variants, with the
     * same wrapper restoration afterwards. The log line reads stopRecord.
     */
    @Override
    public void stopRecordWithNotLeaveRoom() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->WEILA", getClass().getSimpleName() + " stopRecord");
        if (mPipeline != null) {
            mPipeline.stopRecordWithNotLeaveRoom(momoCodec);
        }

        super.stopRecordWithNotLeaveRoom();

        if (mWrapper != null) {
            mWrapper.registerHeadsetPlugReceiver(mParameters.manualInputHeadset);
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, mParameters.audioRecoderChannelConfig, "Momo");
        }
    }

    /**
     * The cached room mode is applied right before the base class joins. A mode set after a start,
     * which only updated the field, therefore still reaches the filter for this room.
     */
    @Override
    public void JoinRoom(String mainChannelKey, int Uid) {
        if (mRoomMode != -1 && weilaPushFilter != null) {
            weilaPushFilter.setRoomMode(mRoomMode, mUseServerAudioMixer);
        }
        super.JoinRoom(mainChannelKey, Uid);
    }

    /**
     * Only the pipeline leaves the room; the base class's LeaveRoom is not called.
     */
    @Override
    public void LeaveRoom() {
        if (mPipeline != null) {
            mPipeline.LeaveRoom();
        }
    }

    /**
     * Maps onto the filter's addExitRoomHandler; the handler is not cached here.
     */
    @Override
    public void addMRtcExitRoomHandler(MRtcExitRoomHandler mRtcExitRoomHandler) {
        if (weilaPushFilter != null)
            weilaPushFilter.addExitRoomHandler(mRtcExitRoomHandler);
    }
}
