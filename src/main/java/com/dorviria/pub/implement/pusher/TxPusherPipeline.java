/*
 * Adapts the link-mic pusher interface to a TxPushFilter codec that the factory builds at
 * construction. The same filter also serves as the pipeline's sound source and audio input. Most
 * calls forward straight to that filter behind a null check. The listeners, event handler, AV
 * flag, room type, business type, attach mode and room mode are also kept in fields, so
 * startRecord can push them into the filter again before the base class starts recording. Local
 * music playback goes to the ISurroundMusicExt wrapper instead. Its recorder buffer is switched to
 * one channel in startRecord and back to the configured channel count in stopRecord.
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
import com.dorviria.piplineext.codec.RtcEventHandlerAdapter;
import com.dorviria.piplineext.codec.TxPushFilter;
import com.dorviria.piplineext.input.TextureInput;
import com.dorviria.piplinemomoext.MMRtcAudioMixingStatusHandle;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.implement.input.TexturePipeline;
import com.dorviria.pub.momoInterface.pusher.ILinkMicPusherPipeline;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class TxPusherPipeline extends BasePusherPipline implements ILinkMicPusherPipeline {
    /**
     * Typed view of momoCodec, assigned only in the constructors once the factory result has
     * passed the instanceof check; every forwarding method below goes through it.
     */
    TxPushFilter txPushFilter;
    /**
     * Per-remote-user texture pipelines, keyed by user ID, filled and emptied by the wrapper
     * listener built in setVideoChannelListenerExt.
     */
    PipelineConcurrentHashMap<Long, TexturePipeline> mTextureMap = new PipelineConcurrentHashMap<>(); ;
    /**
     * Kept so startRecord can hand the listener to the filter again even if it was set earlier.
     */
    VideoChannelListener mVideoChannellistener;
    VideoTextureListener mVideoTextureListener;
    MRtcEventHandler mRtcEventHandler;
    /**
     * Wrapper built by setVideoChannelListenerExt around the caller's listener; null when no
     * extended listener is installed.
     */
    VideoChannelListenerEx mVideoChannellistenerEx;
    /**
     * Attach mode remembered for startRecord; also pushed immediately by setAttachedMode.
     */
    boolean mIsAttach = false;
    private boolean mAudioHighQualityFlg = false;
    /**
     * AV flag passed to the filter at startRecord; starts at 2 until setAvFlag replaces it.
     */
    private int mAvFag = 2;
    /**
     * Minus one means no room mode was chosen; startRecord applies the mode only when this is
     * something else, and setRoomMode itself never talks to the filter.
     */
    private int mRoomMode = -1;
    /**
     * Companion to mRoomMode, set only by the two-argument setRoomMode and sent together with the
     * mode at startRecord.
     */
    private boolean mUseServerAudioMixer = false;
    private String mSurroundMusicURL = "";
    /**
     * Room type sent to the filter at startRecord; it stays -1 unless setRoomType is called.
     */
    private int mRoomType = -1;

    /**
     * Lets the factory build the push filter from the pipeline's root render, post-event object
     * and record parameters. Construction fails with InvalidParameterException when the factory
     * returns anything other than a TxPushFilter, so a built instance starts with txPushFilter
     * set.
     */
    public TxPusherPipeline(Context context, MomoPipelineExt momoPipeline, ISourceInput videoInput, MRRecordParameters parameters, ISurroundMusicExt wrapper) {
        super(context, momoPipeline, videoInput, parameters, wrapper);
        momoCodec = MomoPipelineExtFactory.createTxPushFilter(getContext(), mPipeline, mPipeline.getRootRender(), mPipeline.getPostEvent(),
                parameters);
        // momoCodec and txPushFilter end up referring to the same object, so calls made through
        // either one act on the same filter.
        if (momoCodec instanceof TxPushFilter) {
            txPushFilter = (TxPushFilter) this.momoCodec;
        } else {
            throw new InvalidParameterException("createtxPushFilter create must instanceof txPushFilter");
        }
    }

    /**
     * Same as the other constructor, except that appID is handed to the factory as an extra
     * argument.
     */
    public TxPusherPipeline(Context context, MomoPipelineExt momoPipeline, ISourceInput videoInput, MRRecordParameters parameters, ISurroundMusicExt wrapper, String appID) {
        super(context, momoPipeline, videoInput, parameters, wrapper);
        momoCodec = MomoPipelineExtFactory.createTxPushFilter(getContext(), mPipeline, mPipeline.getRootRender(), mPipeline.getPostEvent(),
                parameters, appID);
        if (momoCodec instanceof TxPushFilter) {
            txPushFilter = (TxPushFilter) this.momoCodec;
        } else {
            throw new InvalidParameterException("createtxPushFilter create must instanceof txPushFilter");
        }
    }

    @Override
    public boolean playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, boolean publish, double gain) {
        if (null != txPushFilter) {
            txPushFilter.playEffect(soundId, filePath, loopCount, pitch, pan, publish, gain);
        }

        return true;
    }

    @Override
    public void stopEffect(int soundId) {
        if (null != txPushFilter) {
            txPushFilter.stopEffect(soundId);
        }
    }


    @Override
    public void setEffectsVolume(double volume) {
        if (null != txPushFilter) {
            txPushFilter.setEffectsVolume(volume);
        }
    }


    @Override
    public void setVolumeOfEffects(int soundIndex, double volume) {
        if (null != txPushFilter) {
            txPushFilter.setVolumeOfEffects(soundIndex, volume);
        }
    }


    @Override
    public void forwardDownlinkAudio(long uid, boolean forward) {
        if (null != txPushFilter && mParameters != null) {
            ArrayList<Long> list = new ArrayList<>(2);
            list.add(uid);
            // mUid is widened to long so both entries share the list's Long element type.
            list.add((long) mParameters.mUid);
            txPushFilter.forwardDownlinkAudio(list, forward);
        }
    }

    @Override
    public void stopAllEffects() {
        if (null != txPushFilter) {
            txPushFilter.stopAllEffects();
        }
    }


    @Override
    public void setNsStatus(boolean enabled, int mode) {
        if (null != txPushFilter) {
            txPushFilter.setNsStatus(enabled, mode);
        }
    }


    @Override
    public void setRecordPcmDataCallback(pcmDataAvailableCallback callback) {
        if (null != txPushFilter) {
            txPushFilter.setRecordPcmDataCallback(callback);
        }
    }



    @Override
    public void sendConferenceDate(String data) {
        if (null != txPushFilter) {
            txPushFilter.sendConferenceDate(data);
        }
    }

    @Override
    public void sendCommenMessage(String data) {
        if (null != txPushFilter) {
            txPushFilter.sendCommenMessage(data);
        }
    }

    @Override
    public void setVideoMixerBackgroundImgUrl(String url) {
        if (null != txPushFilter) {
            txPushFilter.setVideoMixerBackgroundImgUrl(url);
        }
    }


    @Override
    public String getOptByString(String Key) {
        if ("v3.imWatch".equals(Key)) {
            return txPushFilter.logGetIMWatch();
        } else if ("hashCode".equals(Key)) {
            // Only the hashCode branch guards against a missing filter; without a filter it
            // returns null.
            if (txPushFilter != null) {
                return String.valueOf(txPushFilter.hashCode());
            }
            return null;
        }
        return null;
    }

    @Override
    public void setVoicebackwardsEnable(boolean enable) {
        super.setVoicebackwardsEnable(enable);
        if (null != txPushFilter) {
            txPushFilter.setVoicebackwardsEnable(enable);
        }
    }

    @Override
    public void setAudioProfile(int audioProfile, int audoscenario) {
        if (null != txPushFilter) {
            txPushFilter.setAudioProfile(audioProfile, audoscenario);
        }
    }

    @Override
    public void setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        if (null != txPushFilter) {
            txPushFilter.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
        }
    }

    @Override
    public void setReconnectTimeoutSeconds(int _reconnectTimeout) {
        if (null != txPushFilter) {
            txPushFilter.setReconnectTimeoutSeconds(_reconnectTimeout);
        }
    }



    @Override
    public void setRunOnSimulators(boolean isRunSimulator) {
        if (null != txPushFilter) {
            txPushFilter.setRunOnSimulators(isRunSimulator);
        }
    }

    @Override
    public int setMomoParms(int flag, String url) {
        if (null != txPushFilter) {
            txPushFilter.setMomoParms(flag, url);
        }
        return 0;
    }


    @Override
    public void muteLocalAudioStreamEx(boolean mute) {
        if (null != txPushFilter) {
            txPushFilter.muteLocalAudioStreamForEx(mute);
        }
    }


    @Override
    public void enableMulPusherInRoom(boolean enabled) {
        if (null != txPushFilter) {
            txPushFilter.enableMulPusherInRoom(enabled);
        }
    }


    @Override
    public void linkOtherAnchor(long myUID, long linkedUID) {
        if (null != txPushFilter) {
            txPushFilter.linkOtherAnchor(myUID, linkedUID);
        }
    }


    @Override
    public void unlinkOtherAnchor(long myUID, long unlinkedUID) {
        if (null != txPushFilter) {
            txPushFilter.unlinkOtherAnchor(myUID, unlinkedUID);
        }
    }


    @Override
    public void addMRtcMixingStatusHandle(MMRtcAudioMixingStatusHandle handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcMixingStatusHandle(handler);
        }
    }


    @Override
    public void addMRtcAnchorStatusHandle(MRtcAnchorStatusHander handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcAnchorStatusHandle(handler);
        }
    }


    @Override
    public void enableConfLog(boolean enable, String path) {
        if (null != txPushFilter) {
            txPushFilter.enableConfLog(enable, path);
        }
    }

    @Override
    public void startSurroundMusicEx(String path, boolean playback, boolean replace, int cycle) {
        if (null != txPushFilter) {
            txPushFilter.startSurroundMusicEx(path, playback, replace, cycle);
        }
    }


    @Override
    public void setParameters(String parameters) {
        if (null != txPushFilter && parameters != null) {
            txPushFilter.setEngineParameters(parameters);
        }
    }

    @Override
    public void enableCommMode(boolean enable) {
        if (null != txPushFilter) {
            txPushFilter.enableCommMode(enable);
        }
    }


    @Override
    public void setVideoMixerBitrate(int index, int width, int height, int bitrate) {
        if (null != txPushFilter) {
            txPushFilter.setVideoMixerBitrate(index, width, height, bitrate);
        }
    }


    @Override
    public void enableAudio(boolean enable) {
        if (null != txPushFilter) {
            txPushFilter.enableAudio(enable);
        }
    }

    @Override
    public void enableVideo(boolean enable) {
        if (null != txPushFilter) {
            txPushFilter.enableVideo(enable);
        }
    }


    @Override
    public void setChannelkey(String channelKey) {
        if (null != txPushFilter) {
            txPushFilter.setChannelkey(channelKey);
        }
    }

    @Override
    public void setAudioOnly(boolean open) {
        super.setAudioOnly(open);
        if (null != txPushFilter) {
            txPushFilter.setAudioOnly(open);
        }
    }


    @Override
    public void setEncryptionSecret(String secret) {
        if (null != txPushFilter) {
            txPushFilter.setEncryptionSecret(secret);
        }
    }


    @Override
    public void setEncryptionMode(String encryptionMode) {
        if (null != txPushFilter) {
            txPushFilter.setEncryptionMode(encryptionMode);
        }
    }


    @Override
    public void updateChannelkey(String key) {
        if (null != txPushFilter) {
            txPushFilter.updateChannelkey(key);
        }
    }


    @Override
    public void setRole(int role) {
        if (null != txPushFilter) {
            txPushFilter.setRole(role);
        }
    }


    @Override
    public int changeRole(int role) {
        if (null != txPushFilter) {
            return txPushFilter.changeRole(role);
        }
        return -1;
    }


    @Override
    public void enableExternStream(boolean enable) {
        if (null != txPushFilter) {
            txPushFilter.enableDualStreamMode(enable);
        }
    }


    @Override
    public void requestExpectStream(int uid, int typeNo) {
        if (null != txPushFilter) {
            txPushFilter.requestExpectStream(uid, typeNo);
        }
    }


    @Override
    public void adjustRemoteUserVolumeScale(long uid, float scale) {
        if (null != txPushFilter) {
            txPushFilter.adjustRemoteUserVolumeScale(uid, scale);
        }
    }


    @Override
    public void setForceChangeAudioRouter(boolean force, boolean restore) {
        if (null != txPushFilter) {
            txPushFilter.setForceChangeAudioRouter(force, restore);
        }
    }


    @Override
    public void updateRtmpUrl(String rtmpUrl) {
        if (null != txPushFilter) {
            txPushFilter.updateRtmpUrl(rtmpUrl);
        }
    }

    @Override
    public void startRecord() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + " startRecord");
        if (txPushFilter != null) {
            txPushFilter.setAvFlag(mAvFag);
            txPushFilter.setRoomType(mRoomType);
            txPushFilter.setBusinessType(mBusinessType);
            txPushFilter.setVideoChannellistener(mVideoChannellistener);
            txPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);
            txPushFilter.setVideoTexturelistener(mVideoTextureListener);
            txPushFilter.addEventHandler(mRtcEventHandler);
            txPushFilter.setAttachedMode(mIsAttach);
        }
        // setRoomMode only stores values, so this is the single place a chosen room mode reaches
        // the filter; a mode set after startRecord has no effect until the next start.
        if (mRoomMode != -1) {
            txPushFilter.setRoomMode(mRoomMode, mUseServerAudioMixer);
        }
        // Makes the push filter the pipeline's sound source before recording begins.
        mPipeline.setSourceSound(txPushFilter);
        if (momoCodec == null) {
            return;
        }

        // Attaches the music wrapper as external audio on the codec; the buffer change below then
        // configures it for this pipeline.
        momoCodec.addExtAudio(mWrapper);
        if (mWrapper != null) {
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, 1, "TX");
        }

        // Runs last so the base start sees the filter already configured and wired as sound
        // source.
        super.startRecord();
    }

    @Override
    public void setAudioOnlyModel(MRtcAudioHandler handler, int sampleRate, int channels) {
        // The base class records the audio-only settings, and the same handler is also registered
        // with the filter so audio events reach it from the filter.
        super.setAudioOnlyModel(handler, sampleRate, channels);
        if (null != txPushFilter) {
            txPushFilter.addMRtcAudioHandler(handler);
        }
    }

    @Override
    public void addMRtcAudioHandlerEx(MRtcAudioHandlerEx handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcAudioHandlerEx(handler);
        }
    }

    @Override
    public void addMRtcQualityHandler(MRtcQualityHandler handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcQualityHandler(handler);
        }
    }

    @Override
    public void addMRtcConnectHandler(MRtcConnectHandler handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcConnectHandler(handler);
        }
    }

    @Override
    public void addMRtcTokenWillExpireHander(MRtcTokenWillExpireHander handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcTokenWillExpireHander(handler);
        }
    }

    @Override
    public void addMRtcReceiveSeiHandler(MRtcReceiveSeiHandler handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcReceiveSeiHandler(handler);
        }
    }

    @Override
    public void addMRtcPusherHandler(MRtcPusherHandler handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcPusherHandler(handler);
        }
    }

    @Override
    public void addMRtcMRtcClientRoleChangedHandler(MRtcClientRoleChangedHandler handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcMRtcClientRoleChangedHandler(handler);
        }
    }

    @Override
    public void addMRtcChannelHandler(MRtcChannelHandler handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcChannelHandler(handler);
        }
    }

    @Override
    public void setVideoEncodeingBitRate(int bitRate) {
        super.setVideoEncodeingBitRate(bitRate);
    }

    @Override
    public int setEnableSpeakerphone(boolean enableSpeaker) {
        if (null != txPushFilter) {
            return txPushFilter.setEnableSpeakerphone(enableSpeaker);
        }
        return -1;
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        super.muteLocalAudioStream(mute);
        if (null != txPushFilter) {
            if (mute) {
                txPushFilter.setMasterAudioLevel(0.f);
            } else {
                txPushFilter.setMasterAudioLevel(1.f);
                txPushFilter.muteLocalAudioStream(false);
            }
        }
    }

    @Override
    public void muteSingerAudioStream(boolean mute) {
        if (null != txPushFilter) {
            txPushFilter.muteSingerAudioStream(mute);
        }
    }

    @Override
    public void setAvFlag(int avFlag) {
        mAvFag = avFlag;
        if (null != txPushFilter) {
            txPushFilter.setAvFlag(avFlag);
        }
    }

    @Override
    public void setBusinessType(int businessType) {
        super.setBusinessType(businessType);
        // mBusinessType is also written here directly, so startRecord sends this value to the
        // filter even if the base setter handles it differently.
        mBusinessType = businessType;
        if (null != txPushFilter) {
            txPushFilter.setBusinessType(mBusinessType);
        }
    }

    @Override
    public void setRoomType(int roomType) {
        // Cached for startRecord and applied to the filter at once.
        mRoomType = roomType;
        if (null != txPushFilter) {
            txPushFilter.setRoomType(mRoomType);
        }
    }

    @Override
    public void muteAllRemoteAudioStream(boolean mute) {
        if (null != txPushFilter) {
            txPushFilter.muteAllRemoteAudioStream(mute);
        }
    }

    @Override
    public void muteRemoteAudioStream(long uid, boolean mute) {
        if (null != txPushFilter) {
            txPushFilter.muteRemoteAudioStream(uid, mute);
        }
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {
        if (null != txPushFilter) {
            txPushFilter.muteLocalVideoStream(mute);
        }
    }

    @Override
    public void muteRemoteVideoStream(long uid, boolean mute) {
        if (null != txPushFilter) {
            txPushFilter.muteRemoteVideoStream(uid, mute);
        }
    }

    @Override
    public void muteAllRemoteVideoStream(boolean mute) {
        if (null != txPushFilter) {
            txPushFilter.muteAllRemoteVideoStream(mute);
        }
    }

    @Override
    public void setAudioMixingPitch(int pitch) {
        if (null != txPushFilter) {
            txPushFilter.setAudioMixingPitch(pitch);
        }
    }

    @Override
    public void adjustPlaybackSignalVolume(int volume) {
        if (null != txPushFilter) {
            txPushFilter.adjustPlaybackSignalVolume(volume);
        }
    }

    @Override
    public void stopRecord() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + " stopRecord");
        if (mPipeline != null) {
            mPipeline.stopRecord(momoCodec);
        }
        super.stopRecord();
        if (mWrapper != null) {
            // Registers the headset plug receiver again using the manual-headset flag from the
            // parameters.
            mWrapper.registerHeadsetPlugReceiver(mParameters.manualInputHeadset);

            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048, mParameters.audioRecoderSampleRate, mParameters.audioRecoderChannelConfig, "Momo");

        }
    }


    @Override
    public void setVideoChannelListener(VideoChannelListener videoChannellistener) {
        mVideoChannellistener = videoChannellistener;
        if (null != txPushFilter) {
            txPushFilter.setVideoChannellistener(mVideoChannellistener);
        }
    }

    @Override
    public void setVideoTexturelistener(VideoTextureListener videoTexturelistener) {
        mVideoTextureListener = videoTexturelistener;
        if (null != txPushFilter) {
            txPushFilter.setVideoTexturelistener(mVideoTextureListener);
        }
    }

    @Override
    public void setVideoChannelListenerExt(ILinkMicPusherPipeline.OnVideoTextureListener videoChannellistener) {
        if (videoChannellistener == null) {
            mVideoChannellistenerEx = null;
            if (null != txPushFilter) {
                txPushFilter.setVideoChannellistenerEx(null);
            }
            return;
        }
        mVideoChannellistenerEx = new VideoChannelListenerEx() {
            @Override
            public void onVideoChannelAdded(long userId, TextureInput textureInput, int width, int height) {
                // Each added channel gets its own TexturePipeline on this pipeline and its
                // parameters, tied to the user ID.
                TexturePipeline texturePipeline = new TexturePipeline(mPipeline, mParameters, textureInput, userId);
                // A second add for the same userId replaces the earlier map entry, so only the
                // newest pipeline can be found and stopped by a later remove.
                mTextureMap.put(userId, texturePipeline);
                PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "----onVideoChannelAddedExt: userID=" + userId);
                // The caller gets the wrapping TexturePipeline, not the bare TextureInput,
                // together with the reported size.
                videoChannellistener.onVideoChannelAdded(userId, texturePipeline, width, height);
            }

            @Override
            public void onVideoChannelRemove(long userId, int reason) {
                // The renderer is stopped before the entry is dropped. Otherwise a removed
                // channel's pipeline would keep rendering with nothing left to reach it. An
                // unknown userId skips the stop, and the remove still happens.
                TexturePipeline pipeline = mTextureMap.get(userId);
                if (pipeline != null) {
                    pipeline.stopRenderer();
                }
                mTextureMap.remove(userId);
                PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "----onVideoChannelRemoveExt: userID=" + userId);
                // The caller hears about the removal only after local cleanup is done.
                videoChannellistener.onVideoChannelRemove(userId, reason);
            }
        };
        // Installs the new wrapper now; startRecord installs the cached one again later.
        if (null != txPushFilter) {
            txPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);
        }
    }

    @Override
    public void setAttachedMode(boolean attached) {
        PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "setAttachedMode:" + attached);
        // Cached for startRecord as well as applied immediately.
        mIsAttach = attached;
        if (null != txPushFilter) {
            txPushFilter.setAttachedMode(mIsAttach);
        }
    }

    @Override
    public void setStreamReplaceMode(boolean replace) {
        PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "setStreamReplaceMode:" + replace);
        if (null != txPushFilter) {
            txPushFilter.setStreamReplaceMode(replace);
        }
    }


    @Override
    public void addMRtcLRemoteStatsUpdataHandle(MRtcLocalRemoteUpdataHandle handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcLRemoteStatsUpdataHandle(handler);
        }
    }


    @Override
    public void addMRtcAudioStatsUpdataHandler(MRtcAudioStatsUpdataHander handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcAudioStatsUpdataHandler(handler);
        }
    }

    @Override
    public void addMRtcStatsUpdataHandle(MRtcStatsUpdataHandle handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcStatsUpdataHandle(handler);
        }
    }

    @Override
    public void addMRtcRealLayloutHandler(MRtcRealLayoutNotifyHander handler) {
        if (null != txPushFilter) {
            txPushFilter.addMRtcRealLayloutHandler(handler);
        }
    }

    @Override
    public void addEventHandler(MRtcEventHandler handler) {
        // Only the most recent handler is kept for startRecord, and each call also adds the
        // handler to the filter right away.
        mRtcEventHandler = handler;
        if (null != txPushFilter) {
            txPushFilter.addEventHandler(mRtcEventHandler);
        }
    }

    @Override
    public void setRtcEventHandlerAdapter(RtcEventHandlerAdapter rtcEventHandlerAdapter) {
        if (txPushFilter != null) {
            txPushFilter.setRtcHandlerAdapter(rtcEventHandlerAdapter);
        }
    }

    @Override
    public void setAudioHighQualityParameters(boolean flag) {
        // The flag is stored here and then forwarded to the filter.
        mAudioHighQualityFlg = flag;
        if (null != txPushFilter) {
            txPushFilter.setAudioHighQualityParameters(flag);
        }
    }

    @Override
    public void changeVideoEncodeSize() {
        if (null != txPushFilter) {
            txPushFilter.changeVideoEncodeSize();
        }
    }

    @Override
    public void pauseRecording() {
        if (null != txPushFilter) {
            txPushFilter.pauseRecording();
        }
    }

    @Override
    public void resumeRecording() {
        if (null != txPushFilter) {
            txPushFilter.resumeRecording();
        }
    }

    @Override
    public void resumeSurroundMusic() {
        if (null != txPushFilter) {
            txPushFilter.resumeSurroundMusic();
        }
        super.resumeSurroundMusic();
    }

    @Override
    public void pauseSurroundMusic() {
        if (null != txPushFilter) {
            txPushFilter.pauseSurroundMusic();
        }
        super.pauseSurroundMusic();
    }

    @Override
    public void seekToSurroundMusic(long ms) {
        if (null != txPushFilter) {
            txPushFilter.setSurroundMusicPos((int) ms);
        }
        super.seekToSurroundMusic(ms);
    }

    @Override
    public long getSurroundMusicPos() {
        if (null != txPushFilter) {
            return txPushFilter.getSurroundMusicPos();
        }
        return 0;
    }

    @Override
    public void subscribeOhterRoom(long remoteRoomId, int remoteUid) {
        if (null != txPushFilter) {
            txPushFilter.connectOtherRoom(String.valueOf(remoteRoomId), remoteUid);
        }
    }

    @Override
    public void unSubscribeOtherRoom(long secondRoomId) {
        if (null != txPushFilter) {
            txPushFilter.disconnectOtherRoom();
        }
    }

    @Override
    public void LeaveRoom() {
        return;
    }

    @Override
    public void addMRtcExitRoomHandler(MRtcExitRoomHandler handler) {
        return;
    }

    @Override
    public void setRoomMode(int mode) {
        mRoomMode = mode;
    }

    @Override
    public void setRoomMode(int mode, boolean useServerAudioMixer) {
        mRoomMode = mode;
        mUseServerAudioMixer = useServerAudioMixer;
    }

    @Override
    public void addMRtcSurroundMusicHander(MRtcSurroundMusicHander handler) {
        return;

    }

    @Override
    public void addMRtcVideoLossHandler(MRtcVideoLossUpdataHandle handler) {
        return;
    }

    @Override
    public boolean startSurroundMusic(String path) {
        if (txPushFilter != null){
            txPushFilter.startSurroundMusic(path);
        }
        return false;
    }

    @Override
    public void stopSurroundMusic() {
        if (null != txPushFilter) {
            txPushFilter.stopSurroundMusic();
        }
        super.stopSurroundMusic();
    }

    @Override
    public long getSurroundMusicDuration() {
        if (null != txPushFilter) {
            return txPushFilter.getSurroundMusicDuration();
        }
        return super.getSurroundMusicDuration();
    }

    @Override
    public void setVideoEnable(boolean enable) {
        return;
    }

    @Override
    public void setDynamicScaling(boolean enable) {
        return;
    }

    @Override
    public void resetDynamicScaling() {
        return;
    }

    @Override
    public void setCustZoomFlag(boolean flag) {
        return;
    }

    @Override
    public void setReplaceStream(boolean enable) {
        return;
    }

    @Override
    public void setSendFramesForPublised(int frames) {
        return;
    }

    @Override
    public void setOnMemberStateListener(ILinkMicPusherPipeline.OnMemberState stateListener) {
        return;
    }

    @Override
    public void enableWebSdkInteroperability(boolean enable) {
        return;
    }

    @Override
    public void enableAudioStereo(boolean enable) {
        return;
    }

    @Override
    public void setMasterAudioLevel(float level) {
        if (null != txPushFilter) {
            txPushFilter.setMasterAudioLevel(level);
        }

        super.setMasterAudioLevel(level);
    }

    @Override
    public void setSlaveAudioLevel(float level) {
        if (null != txPushFilter) {
            txPushFilter.setSlaveAudioLevel(level);
        }

        super.setSlaveAudioLevel(level);
    }

    @Override
    public float getSlaveAudioLevel() {
        if (null != txPushFilter) {
            return txPushFilter.getSlaveAudioLevel();
        }

        return super.getSlaveAudioLevel();
    }

    @Override
    public float getMasterAudioLevel() {
        if (null != txPushFilter) {
            return txPushFilter.getMasterAudioLevel();
        }

        return super.getMasterAudioLevel();
    }

    @Override
    public IAudioCodecInput getAudioInput() {
        return txPushFilter;
    }


    @Override
    public void setOnFrameAvailabelCallback(final AudioInput.OnAudioFrameAvailabel listener) {
        PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", "Screen recording setOnFrameAvailabelCallback >>>>>>>>>>>>>>" + listener);

        // Without a filter nothing is registered, not even the base class reset below.
        if (txPushFilter == null) {
            return;
        }
        if (listener != null) {
            txPushFilter.registerAudioFrameObserver(true);

            mPipeline.setOnFrameAvailabelCallback(new IAudioCodecInput.AudioFrameAvailabelCallback() {
                @Override
                public SavedFrames onAudioFrameAvailable(SavedFrames savedFrames) {
                    return listener.onAudioFrameAvailable(savedFrames);
                }
            });
        } else {
            mPipeline.setOnFrameAvailabelCallback(null);
        }

        // The base class is always given null, so frames reach the listener only through the
        // pipeline callback set above.
        super.setOnFrameAvailabelCallback(null);
    }

    @Override
    public void setMusicPath(String path, String name) {
        // The path is kept locally and in the base class before the wrapper is switched to
        // external audio provider 1 and given the same path and name.
        mSurroundMusicURL = path;
        super.setMusicPath(path, name);
        if (mWrapper != null) {
            mWrapper.setExtAudioProvider(1);
            mWrapper.setMusicPath(path, name);
        }
    }

    @Override
    public void startPlayMusic(long position) {
        if (mWrapper != null) {
            mWrapper.startPlayMusic(position);
        }
    }

    @Override
    public void startPlayMusic(long position, boolean oneTime) {
        if (mWrapper != null) {
            mWrapper.startPlayMusic(position, oneTime);
        }
    }

    @Override
    public void seekMusic(long position) {
        if (mWrapper != null) {
            mWrapper.seekMusic(position);
        }
    }

    @Override
    public long getCurrentPos() {
        long position = 0;
        if (mWrapper != null) {
            position = mWrapper.getCurrentPos();
        }
        return position;
    }

    @Override
    public long getMusicDuration() {
        long duraion = 0;
        if (mWrapper != null) {
            duraion = mWrapper.getMusicDuration();
        }
        return duraion;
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
        // Defaults to 1 when there is no wrapper to ask.
        float volume = 1;
        if (mWrapper != null) {
            volume = mWrapper.getMusicVolume();
        }
        return volume;
    }

    @Override
    public void stopPlayMusic() {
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
     * Returns the upload rate in kbit/s since the previous call.
     */
    @Override
    public int getCurNetState() {
        // On the very first call the reference time is set to now, so the elapsed time is close to
        // zero and a positive byte delta yields 0 instead of a huge rate.
        if (mPreTime == 0) {
            mPreTime = System.currentTimeMillis();
        }
        long rtmpSize = 0;
        int speed = 0;
        if (null != txPushFilter) {
            // getWriteByte is treated as a running total of bytes written; the rate comes from the
            // change since the stored previous total.
            rtmpSize = txPushFilter.getWriteByte();
            speed = (int) (rtmpSize - mPreRtmpSize);
            if (speed > 0) {
                long elapsed = System.currentTimeMillis() - mPreTime;
                // Converts the byte delta to kbit/s. For example 12800 bytes over 1000 ms gives
                // 12800 bytes/s, times 8 is 102400 bit/s, and divided by 1024 is 100. A zero
                // elapsed time gives 0 to avoid dividing by zero.
                speed = elapsed > 0 ? (int) (((speed * 1f / elapsed) * 1000) * 8) / 1024 : 0;
            }
            // The previous total and time are refreshed on each call with a filter, so the next
            // call measures only the interval since this one.
            mPreRtmpSize = txPushFilter.getWriteByte();
            mPreTime = System.currentTimeMillis();
        }

        return speed;
    }


    @Override
    public void enablePcmDataCallBack(boolean istrue) {
        return;
    }


    @Override
    public void setRtcHandlerAdapter(RtcEventHandlerAdapter mRtcHandlerAdapter) {
        if (txPushFilter != null) {
            txPushFilter.setRtcHandlerAdapter(mRtcHandlerAdapter);
        }
    }

}
