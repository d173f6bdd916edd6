/*
 * Adapts the link-mic pusher interface onto a real-time push filter that a factory builds in the
 * constructor, and most calls are forwarded to that filter when it is present. Room type, business
 * type, the av flag, attached mode, video listeners and the event handler are also kept in fields,
 * and startRecord copies them onto the filter again before recording begins. startRecord makes the
 * filter the pipeline's sound source, attaches the external audio wrapper and switches the
 * recorder buffer to a mono RTC setup; stopRecord stops the codec and restores the configured
 * channel layout. Remote video channels reported by the filter are wrapped in TexturePipeline
 * objects held in a map keyed by user id. Music playback calls go to the audio wrapper, and the
 * filter's KTV mix is started or stopped around them.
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
import com.dorviria.piplineext.codec.MoMoRtcPushFilter;
import com.dorviria.piplineext.codec.RtcEventHandlerAdapter;
import com.dorviria.piplineext.input.TextureInput;
import com.dorviria.piplinemomoext.MMRtcAudioMixingStatusHandle;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.implement.input.TexturePipeline;
import com.dorviria.pub.momoInterface.pusher.ILinkMicPusherPipeline;

import java.security.InvalidParameterException;

/**
 * The many null checks on the filter field are defensive, because both constructors either set it
 * or throw.
 */
public class MoMoRtcPusherPipeline extends BasePusherPipline implements ILinkMicPusherPipeline {

    /**
     * Holds one TexturePipeline per remote user id. The extended channel listener fills it when a
     * channel is added, and stops and removes the entry when that channel goes away.
     */
    PipelineConcurrentHashMap<Long, TexturePipeline> mTextureMap = new PipelineConcurrentHashMap();
    /**
     * Typed reference to the same object as momoCodec, cast once in the constructor so the
     * filter-specific calls below need no further casting.
     */
    MoMoRtcPushFilter momortcPushFilter;

    /**
     * This field and the three below keep the most recent listener or handler, so startRecord can
     * pass them to the filter again; a later setter call replaces the stored value.
     */
    VideoChannelListener mVideoChannellistener;
    VideoChannelListenerEx mVideoChannellistenerEx;
    VideoTextureListener mVideoTextureListener;
    MRtcEventHandler mRtcEventHandler;

    /**
     * Last value given to setAttachedMode, replayed onto the filter by startRecord.
     */
    boolean mIsAttach = false;

    @Override
    public void LeaveRoom() {

    }


    @Override
    public void addMRtcExitRoomHandler(MRtcExitRoomHandler handler) {

    }

    @Override
    public void addMRtcSurroundMusicHander(MRtcSurroundMusicHander handler) {

    }

    /**
     * Calls the base setter, stores the value in the inherited field and forwards it to the
     * filter, so the filter gets it now and again at startRecord.
     */
    @Override
    public void setBusinessType(int business) {
        super.setBusinessType(business);
        mBusinessType = business;
        if (momortcPushFilter != null) {
            momortcPushFilter.setBusinessType(mBusinessType);
        }
    }

    /**
     * Stored as well as forwarded, because startRecord sends mRoomType to the filter whether or
     * not this setter was ever called, and in that case it sends -1.
     */
    @Override
    public void setRoomType(int type) {
        mRoomType = type;
        if (momortcPushFilter != null) {
            momortcPushFilter.setRoomType(mRoomType);
        }
    }


    @Override
    public void enablePcmDataCallBack(boolean callBack) {

    }

    @Override
    public void addMRtcVideoLossHandler(MRtcVideoLossUpdataHandle handle) {

    }

    @Override
    public void setReplaceStream(boolean flag) {

    }

    @Override
    public void setSendFramesForPublised(int frames) {

    }

    @Override
    public int getCurNetState() {
        return 0;
    }

    @Override
    public void setVideoEnable(boolean videoEnable) {

    }

    @Override
    public void setCustZoomFlag(boolean flag) {

    }


    @Override
    public void setOnMemberStateListener(final OnMemberState state) {

    }

    /**
     * Builds the push filter from the pipeline's root render and post-event objects. If the
     * factory returns any other type, the constructor throws InvalidParameterException, so no
     * instance exists without a typed filter.
     */
    public MoMoRtcPusherPipeline(Context context, MomoPipelineExt pipeline, ISourceInput input, MRRecordParameters mRecordParameters, ISurroundMusicExt ext) {
        super(context, pipeline, input, mRecordParameters, ext);
        momoCodec = MomoPipelineExtFactory.createMoMoRtcPushFilter(
                getContext(), mPipeline, mPipeline.getRootRender(), mPipeline.getPostEvent(), mRecordParameters);
        if (momoCodec instanceof MoMoRtcPushFilter) {
            momortcPushFilter = (MoMoRtcPushFilter) momoCodec;
        } else {
            throw new InvalidParameterException(
                    "createmomortcPushFilter create must instanceof momortcPushFilter");

        }
    }

    /**
     * Same as the constructor above, except that extrasUrl is also passed to the factory.
     */
    public MoMoRtcPusherPipeline(Context context, MomoPipelineExt pipeline, ISourceInput input, MRRecordParameters mRecordParameters, ISurroundMusicExt ext, String extrasUrl) {
        super(context, pipeline, input, mRecordParameters, ext);
        momoCodec = MomoPipelineExtFactory.createMoMoRtcPushFilter(
                getContext(), mPipeline, mPipeline.getRootRender(), mPipeline.getPostEvent(), mRecordParameters, extrasUrl);
        if (momoCodec instanceof MoMoRtcPushFilter) {
            momortcPushFilter = (MoMoRtcPushFilter) momoCodec;
        } else {
            throw new InvalidParameterException(
                    "createmomortcPushFilter create must instanceof momortcPushFilter");
        }
    }

    /**
     * The filter receives every handler passed here, but only the last one is kept in
     * mRtcEventHandler and added again by startRecord.
     */
    @Override
    public void addEventHandler(MRtcEventHandler handler) {
        mRtcEventHandler = handler;
        if (momortcPushFilter != null) {
            momortcPushFilter.addEventHandler(handler);
        }
    }

    /**
     * This method and setRtcHandlerAdapter below both end in the filter's setRtcHandlerAdapter, so
     * calling either has the same effect.
     */
    @Override
    public void setRtcEventHandlerAdapter(RtcEventHandlerAdapter adapter) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setRtcHandlerAdapter(adapter);
        }
    }


    @Override
    public void setRtcHandlerAdapter(RtcEventHandlerAdapter l) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setRtcHandlerAdapter(l);
        }
    }


    /**
     * Records the last quality choice; the value also goes straight to the filter.
     */
    private boolean mAudioHighQualityFlg = false;

    @Override
    public void setAudioHighQualityParameters(boolean highQuality) {
        mAudioHighQualityFlg = highQuality;
        if (momortcPushFilter != null) {
            momortcPushFilter.setAudioHighQualityParameters(highQuality);
        }
    }

    @Override
    public void changeVideoEncodeSize() {
        if (momortcPushFilter != null) {
            momortcPushFilter.changeVideoEncodeSize();
        }
    }

    @Override
    public void pauseRecording() {
        if (momortcPushFilter != null) {
            momortcPushFilter.pauseRecording();
        }
    }

    @Override
    public void resumeRecording() {
        if (momortcPushFilter != null) {
            momortcPushFilter.resumeRecording();
        }
    }

    /**
     * The filter resumes first, then the base class, so both layers end up resumed.
     */
    @Override
    public void resumeSurroundMusic() {
        if (momortcPushFilter != null) {
            momortcPushFilter.resumeSurroundMusic();
        }
        super.resumeSurroundMusic();
    }

    @Override
    public void pauseSurroundMusic() {
        if (momortcPushFilter != null) {
            momortcPushFilter.pauseSurroundMusic();
        }
        super.pauseSurroundMusic();
    }

    /**
     * Only stores the mode. It reaches the filter in startRecord, so a change made after recording
     * has started is not applied until the next startRecord.
     */
    @Override
    public void setRoomMode(int mode) {
        mRoomMode = mode;
    }

    /**
     * Stores the mode together with the server-mixer flag; startRecord passes both to the filter
     * in a single call.
     */
    @Override
    public void setRoomMode(int mode, boolean useServerAudioMixer) {
        mRoomMode = mode;
        mUseServerAudioMixer = useServerAudioMixer;
    }

    /**
     * Returns true whenever the filter exists. The filter's own outcome is not reported through
     * this value.
     */
    @Override
    public boolean startSurroundMusic(String localpath) {
        if (momortcPushFilter != null) {
            momortcPushFilter.startSurroundMusic(localpath);
            return true;
        }
        return false;
    }

    @Override
    public void stopSurroundMusic() {
        if (momortcPushFilter != null) {
            momortcPushFilter.stopSurroundMusic();
        }
        super.stopSurroundMusic();
    }

    @Override
    public void stopSurroundMusic_NoDelay() {

    }


    /**
     * Default av flag, sent to the filter by startRecord unless setAvFlag has replaced it.
     */
    private int mAvFag = 2;
    /**
     * A value of -1 means no room type or mode has been set. startRecord skips setRoomMode when
     * the mode is still -1, but sends the room type even when it is -1.
     */
    private int mRoomType = -1;
    private int mRoomMode = -1;

    /**
     * Sent with the room mode in startRecord, and only when a mode has been set.
     */
    private boolean mUseServerAudioMixer = false;
    /**
     * Holds the URL from the last setMusicPath call.
     */
    private String mSurroundMusicURL = "";

    /**
     * The long position is narrowed to int for the filter, so values above Integer.MAX_VALUE wrap
     * around: 3000000000 becomes -1294967296. The base class still gets the full long.
     */
    @Override
    public void seekToSurroundMusic(long pos) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setSurroundMusicPos((int) pos);
        }
        super.seekToSurroundMusic(pos);
    }

    /**
     * Returns 0 when there is no filter, the same value as a music position at the very start.
     */
    @Override
    public long getSurroundMusicPos() {
        if (momortcPushFilter != null) {
            return momortcPushFilter.getSurroundMusicPos();
        }
        return 0;
    }

    @Override
    public void setAvFlag(int avFlag) {
        mAvFag = avFlag;
        if (momortcPushFilter != null) {
            momortcPushFilter.setAvFlag(avFlag);
        }
    }

    /**
     * Returns the filter's result, or -1 when there is no filter.
     */
    @Override
    public int setEnableSpeakerphone(boolean enableSpeaker) {
        if (momortcPushFilter != null) {
            return momortcPushFilter.setEnableSpeakerphone(enableSpeaker);
        }
        return -1;
    }


    /**
     * The push filter itself serves as the audio codec input.
     */
    @Override
    public IAudioCodecInput getAudioInput() {
        return momortcPushFilter;
    }

    /**
     * With a callback, this turns on the filter's audio-frame observer and installs a pipeline
     * callback that passes frames through. With null, it only clears the pipeline callback. In
     * both cases the base class callback is set to null, so frames reach the caller only through
     * the pipeline.
     */
    @Override
    public void setOnFrameAvailabelCallback(final AudioInput.OnAudioFrameAvailabel callback) {
        PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", "Screen recording setOnFrameAvailabelCallback >>>>>>>>>>>>>>" + callback);
        if (momortcPushFilter != null) {
            if (callback != null) {
                momortcPushFilter.registerAudioFrameObserver(true);
                // The adapter returns whatever SavedFrames the caller's callback returns, so the
                // caller can change or replace the frames in the audio path.
                mPipeline.setOnFrameAvailabelCallback(new IAudioCodecInput.AudioFrameAvailabelCallback() {
                    @Override
                    public SavedFrames onAudioFrameAvailable(SavedFrames savedFrames) {
                        return callback.onAudioFrameAvailable(savedFrames);
                    }
                });
            } else {
                mPipeline.setOnFrameAvailabelCallback(null);
            }
            // Clearing the base callback prevents the same frames from also being delivered
            // through the base class.
            super.setOnFrameAvailabelCallback(null);
        }
    }


    @Override
    public void enableCommMode(boolean enable) {
        if (momortcPushFilter != null) {
            momortcPushFilter.enableCommMode(enable);
        }
    }

    @Override
    public void setVideoMixerBitrate(int bitrate, int width, int height, int frms) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setVideoMixerBitrate(bitrate, width, height, frms);
        }
    }

    @Override
    public void enableAudio(boolean enable) {
        if (momortcPushFilter != null) {
            momortcPushFilter.enableAudio(enable);
        }
    }

    @Override
    public void enableVideo(boolean enable) {
        if (momortcPushFilter != null) {
            momortcPushFilter.enableVideo(enable);
        }
    }

    @Override
    public void setEncryptionSecret(String secret) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setEncryptionSecret(secret);
        }
    }

    @Override
    public void setEncryptionMode(String mode) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setEncryptionMode(mode);
        }
    }

    @Override
    public void setVideoEncodeingBitRate(int value) {
        super.setVideoEncodeingBitRate(value);
    }

    /**
     * A null parameter string is ignored instead of being forwarded.
     */
    @Override
    public void setParameters(String rtcParams) {
        if (momortcPushFilter != null && rtcParams != null) {
            momortcPushFilter.setEngineParameters(rtcParams);
        }
    }

    /**
     * Order matters here. The cached settings are pushed onto the filter first, then the filter
     * becomes the sound source and the wrapper is attached, and the base start runs last on a
     * fully configured filter.
     */
    @Override
    public void startRecord() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + " startRecord");
        if (momortcPushFilter != null) {
            // Copies every cached value onto the filter, so settings made before start, possibly
            // while the filter was not yet in use, take effect when the session begins.
            momortcPushFilter.setAvFlag(mAvFag);
            momortcPushFilter.setRoomType(mRoomType);
            momortcPushFilter.setBusinessType(mBusinessType);
            momortcPushFilter.setVideoChannellistener(mVideoChannellistener);
            momortcPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);
            momortcPushFilter.setVideoTexturelistener(mVideoTextureListener);
            momortcPushFilter.addEventHandler(mRtcEventHandler);
            momortcPushFilter.setAttachedMode(mIsAttach);
        }
        // Skipped while the mode is still -1, so the filter keeps whatever room mode it already
        // had.
        if (mRoomMode != -1) {
            momortcPushFilter.setRoomMode(mRoomMode, mUseServerAudioMixer);
        }
        // Makes the filter the pipeline's audio source for the session; stopRecord later hands the
        // codec back to mPipeline.stopRecord.
        mPipeline.setSourceSound(momortcPushFilter);
        // If momoCodec is null, the method returns here and super.startRecord is never reached.
        if (momoCodec == null) return;
        // Connects the external audio wrapper, which also carries music playback, to the codec.
        momoCodec.addExtAudio(mWrapper);
        // recorder buffer for the RTC capture path; stopRecord switches it back
        if (mWrapper != null) {
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048,
                    mParameters.audioRecoderSampleRate,
                    1,
                    "MomoRtc");
        }
        // The base start runs only after the filter, the sound source and the recorder buffer are
        // in place.
        super.startRecord();
    }

    /**
     * Reverses startRecord. The pipeline stops the codec, the base class stops, and then the
     * wrapper re-registers its headset receiver and returns to the configured channel layout.
     */
    @Override
    public void stopRecord() {
        PipelineLog.getInstance().d("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + " stopRecord");
        if (mPipeline != null)
            mPipeline.stopRecord(momoCodec);
        super.stopRecord();
        // The 2048 buffer size stays the same, but the channel setting returns from the mono value
        // used by startRecord to the configured audioRecoderChannelConfig, under the "Momo" tag.
        if (null != mWrapper) {
            mWrapper.registerHeadsetPlugReceiver(mParameters.manualInputHeadset);
            ((ExtAudioWrapper) mWrapper).setAudioRecorderBuffSize(2048,
                    mParameters.audioRecoderSampleRate,
                    mParameters.audioRecoderChannelConfig,
                    "Momo");
        }
    }

    /**
     * Cached for startRecord and forwarded now, so the listener is kept across restarts.
     */
    @Override
    public void setVideoChannelListener(VideoChannelListener v) {
        mVideoChannellistener = v;
        if (momortcPushFilter != null) {
            momortcPushFilter.setVideoChannellistener(v);
        }
    }

    /**
     * Same caching pattern as setVideoChannelListener, for the texture listener.
     */
    @Override
    public void setVideoTexturelistener(VideoTextureListener v) {
        mVideoTextureListener = v;
        if (momortcPushFilter != null) {
            momortcPushFilter.setVideoTexturelistener(v);
        }
    }

    /**
     * A null listener clears both the cached wrapper and the filter's listener. Any other listener
     * is wrapped so that remote channels get a TexturePipeline before the caller is notified.
     */
    @Override
    public void setVideoChannelListenerExt(final ILinkMicPusherPipeline.OnVideoTextureListener listener) {
        if (listener == null) {
            mVideoChannellistenerEx = null;
            if (momortcPushFilter != null) {
                momortcPushFilter.setVideoChannellistenerEx(null);
            }
            return;
        }
        // The wrapper is cached as well as passed to the filter, so startRecord can set it again.
        mVideoChannellistenerEx = new VideoChannelListenerEx() {
            @Override
            public void onVideoChannelAdded(long uid, TextureInput textureInput, int i, int i1) {
                // Each added channel gets a new TexturePipeline built on this pipeline's
                // parameters. put replaces any entry already stored for the same uid.
                TexturePipeline texturePipeline = new TexturePipeline(mPipeline, mParameters, textureInput, uid);
                mTextureMap.put(uid, texturePipeline);
                PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "----onVideoChannelAddedExt: userID=" + uid);
                // The caller receives the TexturePipeline instead of the raw TextureInput, so it
                // can render the remote user.
                if (listener != null)
                    listener.onVideoChannelAdded(uid, texturePipeline, i, i1);
            }

            @Override
            public void onVideoChannelRemove(long uid, int type) {
                // The renderer is stopped before the entry is dropped. An unknown uid skips the
                // stop, but the removal is still logged and reported.
                TexturePipeline texturePipeline = mTextureMap.get(uid);
                if (texturePipeline != null) {
                    texturePipeline.stopRenderer();
                }
                mTextureMap.remove(uid);
                PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "----onVideoChannelRemoveExt: userID=" + uid);
                if (listener != null)
                    listener.onVideoChannelRemove(uid, type);
            }
        };
        if (momortcPushFilter != null) {
            momortcPushFilter.setVideoChannellistenerEx(mVideoChannellistenerEx);
        }
    }

    /**
     * Cached so startRecord can restore it, and forwarded so it also applies at once.
     */
    @Override
    public void setAttachedMode(boolean attached) {
        PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "setAttachedMode:" + attached);
        mIsAttach = attached;
        if (momortcPushFilter != null) {
            momortcPushFilter.setAttachedMode(attached);
        }
    }

    @Override
    public void setStreamReplaceMode(boolean replace) {
        PipelineLog.getInstance().e("Pipeline_Normal_pip->PIPLINE->AGORA", getClass().getSimpleName() + "setStreamReplaceMode:" + replace);
        if (momortcPushFilter != null) {
            momortcPushFilter.setStreamReplaceMode(replace);
        }
    }

    @Override
    public void addMRtcMixingStatusHandle(MMRtcAudioMixingStatusHandle handle) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcMixingStatusHandle(handle);
        }
    }

    @Override
    public void addMRtcLRemoteStatsUpdataHandle(MRtcLocalRemoteUpdataHandle handle) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcLRemoteStatsUpdataHandle(handle);
        }
    }

    @Override
    public void addMRtcAudioStatsUpdataHandler(MRtcAudioStatsUpdataHander handler) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcAudioStatsUpdataHandler(handler);
        }
    }

    @Override
    public void addMRtcStatsUpdataHandle(MRtcStatsUpdataHandle handle) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcStatsUpdataHandle(handle);
        }
    }

    @Override
    public void addMRtcAudioHandlerEx(MRtcAudioHandlerEx handler) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcAudioHandlerEx(handler);
        }
    }

    @Override
    public void addMRtcQualityHandler(MRtcQualityHandler handler) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcQualityHandler(handler);
        }
    }

    @Override
    public void addMRtcConnectHandler(MRtcConnectHandler handler) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcConnectHandler(handler);
        }
    }

    @Override
    public void addMRtcMRtcClientRoleChangedHandler(MRtcClientRoleChangedHandler handler) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcMRtcClientRoleChangedHandler(handler);
        }
    }

    @Override
    public void addMRtcChannelHandler(MRtcChannelHandler handler) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcChannelHandler(handler);
        }
    }

    @Override
    public void addMRtcTokenWillExpireHander(MRtcTokenWillExpireHander handler) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcTokenWillExpireHander(handler);
        }
    }

    @Override
    public void addMRtcPusherHandler(MRtcPusherHandler handler) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcPusherHandler(handler);
        }
    }

    @Override
    public void adjustPlaybackSignalVolume(int volume) {
        if (momortcPushFilter != null) {
            momortcPushFilter.adjustPlaybackSignalVolume(volume);
        }
    }

    /**
     * Base class first, then the filter, so both track the same setting.
     */
    @Override
    public void setVoicebackwardsEnable(boolean enable) {
        super.setVoicebackwardsEnable(enable);
        if (momortcPushFilter != null) {
            momortcPushFilter.setVoicebackwardsEnable(enable);
        }
    }

    @Override
    public void setReconnectTimeoutSeconds(int second) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setReconnectTimeoutSeconds(second);
        }
    }

    @Override
    public void setVideoMixerBackgroundImgUrl(String url) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setVideoMixerBackgroundImgUrl(url);
        }
    }

    @Override
    public void setRecordPcmDataCallback(pcmDataAvailableCallback audioDataCallback) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setRecordPcmDataCallback(audioDataCallback);
        }
    }

    /**
     * The base class sets up audio-only mode, and the filter registers the handler as its audio
     * handler.
     */
    @Override
    public void setAudioOnlyModel(MRtcAudioHandler handler, int audioScenario, int audioProfile) {
        super.setAudioOnlyModel(handler, audioScenario, audioProfile);
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcAudioHandler(handler);
        }
    }

    /**
     * Both send methods go through the filter's sendConferenceDate, so they behave the same.
     */
    @Override
    public void sendCommenMessage(String msg) {
        if (momortcPushFilter != null) {
            momortcPushFilter.sendConferenceDate(msg);
        }
    }

    @Override
    public void sendConferenceDate(String msg) {
        if (momortcPushFilter != null) {
            momortcPushFilter.sendConferenceDate(msg);
        }
    }

    @Override
    public double getEffectsVolume() {
        if (momortcPushFilter != null) {
            return momortcPushFilter.getEffectsVolume();
        }
        return 0;
    }

    @Override
    public void setEffectsVolume(double volume) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setEffectsVolume(volume);
        }
    }

    @Override
    public void setVolumeOfEffects(int effectId, double volume) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setVolumeOfEffects(effectId, volume);
        }
    }

    @Override
    public void stopAllEffects() {
        if (momortcPushFilter != null) {
            momortcPushFilter.stopAllEffects();
        }
    }

    /**
     * Only two keys are recognised. "v3.imWatch" returns the filter's log value, and "hashCode"
     * returns the filter's hash code as text when the filter exists. Any other key gives null.
     */
    @Override
    public String getOptByString(String key) {
        if ("v3.imWatch".equals(key)) {
            return momortcPushFilter.logGetIMWatch();
        }
        if ("hashCode".equals(key)) {
            if (momortcPushFilter != null) {
                return String.valueOf(momortcPushFilter.hashCode());
            }
        }
        return null;
    }

    @Override
    public void pauseAllEffects() {
        if (momortcPushFilter != null) {
            momortcPushFilter.pauseAllEffects();
        }
    }

    @Override
    public void resumeAllEffects() {
        if (momortcPushFilter != null) {
            momortcPushFilter.resumeAllEffects();
        }
    }

    @Override
    public void pauseEffect(int soundId) {
        if (momortcPushFilter != null) {
            momortcPushFilter.pauseEffect(soundId);
        }
    }

    @Override
    public void setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
        }
    }

    @Override
    public void enableMiddleGroundSignal(boolean enable) {
        if (momortcPushFilter != null) {
            momortcPushFilter.enableMiddleGroundSignal(enable);
        }
    }

    @Override
    public void setAudioProfile(int profile, int scenario) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setAudioProfile(profile, scenario);
        }
    }

    @Override
    public void setRunOnSimulators(boolean simulators) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setRunOnSimulators(simulators);
        }
    }

    /**
     * Always returns 0; the filter's handling of the key is not reflected in the result.
     */
    @Override
    public int setMomoParms(int key, String value) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setMomoParms(key, value);
        }
        return 0;
    }

    @Override
    public void setDynamicScaling(boolean enable) {

    }

    @Override
    public void resetDynamicScaling() {

    }

    @Override
    public void enableWebSdkInteroperability(boolean enable) {

    }

    /**
     * Forwards to the filter's separate "ForEx" mute method, not the plain muteLocalAudioStream.
     */
    @Override
    public void muteLocalAudioStreamEx(boolean flag) {
        if (momortcPushFilter != null) {
            momortcPushFilter.muteLocalAudioStreamForEx(flag);
        }
    }

    @Override
    public void muteRemoteMsgStream(final long uid, boolean mute) {
        if (momortcPushFilter != null) {
            momortcPushFilter.muteRemoteMsgStream(uid, mute);
        }
    }

    @Override
    public void muteLocalMsgStream(boolean mute) {
        if (momortcPushFilter != null) {
            momortcPushFilter.muteLocalMsgStream(mute);
        }
    }

    @Override
    public void enableMulPusherInRoom(boolean flag) {
        if (momortcPushFilter != null) {
            momortcPushFilter.enableMulPusherInRoom(flag);
        }
    }

    @Override
    public void linkOtherAnchor(long uid, long other) {
        if (momortcPushFilter != null) {
            momortcPushFilter.linkOtherAnchor(uid, other);
        }
    }

    @Override
    public void unlinkOtherAnchor(long uid, long other) {
        if (momortcPushFilter != null) {
            momortcPushFilter.unlinkOtherAnchor(uid, other);
        }
    }

    @Override
    public void updateRtmpUrl(String url) {
        if (momortcPushFilter != null) {
            momortcPushFilter.updateRtmpUrl(url);
        }
    }

    @Override
    public void subscribeOhterRoom(long otherId, int type) {
        if (momortcPushFilter != null) {
            momortcPushFilter.subscribeOhterRoom(otherId, type);
        }
    }

    @Override
    public void unSubscribeOtherRoom(long otherId) {
        if (momortcPushFilter != null) {
            momortcPushFilter.unSubscribeOtherRoom(otherId);
        }
    }

    @Override
    public void addMRtcAnchorStatusHandle(MRtcAnchorStatusHander handle) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcAnchorStatusHandle(handle);
        }
    }

    @Override
    public void enableConfLog(boolean enable, String pathName) {
        if (momortcPushFilter != null) {
            momortcPushFilter.enableConfLog(enable, pathName);
        }
    }

    @Override
    public void startSurroundMusicEx(String localPath, boolean asFile, boolean useForReferenceSignal, int volume) {
        if (momortcPushFilter != null) {
            momortcPushFilter.startSurroundMusicEx(localPath, asFile, useForReferenceSignal, volume);
        }
    }

    @Override
    public void muteAllRemoteVideoStream(boolean mute) {
        if (momortcPushFilter != null) {
            momortcPushFilter.muteAllRemoteVideoStream(mute);
        }
    }

    @Override
    public void muteRemoteVideoStream(long uid, boolean mute) {
        if (momortcPushFilter != null) {
            momortcPushFilter.muteRemoteVideoStream(uid, mute);
        }
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {
        if (momortcPushFilter != null) {
            momortcPushFilter.muteLocalVideoStream(mute);
        }
    }

    @Override
    public void stopEffect(int soundId) {
        if (momortcPushFilter != null) {
            momortcPushFilter.stopEffect(soundId);
        }
    }

    @Override
    public void resumeEffect(int soundId) {
        if (momortcPushFilter != null) {
            momortcPushFilter.resumeEffect(soundId);
        }
    }

    @Override
    public boolean playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, boolean publish, double gain) {
        if (momortcPushFilter != null) {
            momortcPushFilter.playEffect(soundId, filePath, loopCount, pitch, pan, publish, gain);
            return true;
        }
        return false;
    }

    @Override
    public void muteRemoteAudioStream(long uid, boolean mute) {
        if (momortcPushFilter != null) {
            momortcPushFilter.muteRemoteAudioStream(uid, mute);
        }
    }

    @Override
    public void muteAllRemoteAudioStream(boolean mute) {
        if (momortcPushFilter != null) {
            momortcPushFilter.muteAllRemoteAudioStream(mute);
        }
    }


    /**
     * Muting sets the filter's master level to 0 instead of muting the stream. Unmuting sets the
     * level back to 1 and also unmutes the stream explicitly.
     */
    @Override
    public void muteLocalAudioStream(boolean mute) {
        super.muteLocalAudioStream(mute);
        if (momortcPushFilter != null) {
            if (mute) {
                momortcPushFilter.setMasterAudioLevel(0);
            } else {
                momortcPushFilter.setMasterAudioLevel(1);
                momortcPushFilter.muteLocalAudioStream(false);
            }
        }
    }

    @Override
    public void muteSingerAudioStream(boolean mute) {
        if (momortcPushFilter != null) {
            momortcPushFilter.muteSingerAudioStream(mute);
        }
    }

    /**
     * Sets the level on the filter and on the base class. The getters below read the filter first,
     * so the base copy matters only when there is no filter.
     */
    @Override
    public void setMasterAudioLevel(float value) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setMasterAudioLevel(value);
        }
        super.setMasterAudioLevel(value);
    }

    @Override
    public void setSlaveAudioLevel(float value) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setSlaveAudioLevel(value);
        }
        super.setSlaveAudioLevel(value);
    }

    /**
     * Reads the filter's level, and falls back to the base class value when there is no filter.
     */
    @Override
    public float getMasterAudioLevel() {
        if (momortcPushFilter != null) {
            return momortcPushFilter.getMasterAudioLevel();
        }
        return super.getMasterAudioLevel();
    }

    @Override
    public float getSlaveAudioLevel() {
        if (momortcPushFilter != null) {
            return momortcPushFilter.getSlaveAudioLevel();
        }
        return super.getSlaveAudioLevel();
    }

    @Override
    public void setAudioMixingPitch(int pitch) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setAudioMixingPitch(pitch);
        }
    }

    @Override
    public void setChannelkey(String key) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setChannelkey(key);
        }
    }


    /**
     * The base class records audio-only mode before the filter applies it.
     */
    @Override
    public void setAudioOnly(boolean enableAudioOnly) {
        super.setAudioOnly(enableAudioOnly);

        if (momortcPushFilter != null) {
            momortcPushFilter.setAudioOnly(enableAudioOnly);
        }
    }


    @Override
    public void updateChannelkey(String key) {
        if (momortcPushFilter != null) {
            momortcPushFilter.updateChannelkey(key);
        }
    }

    @Override
    public void setRole(int role) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setRole(role);
        }
    }

    /**
     * Returns the filter's result, or -1 when there is no filter.
     */
    @Override
    public int changeRole(int role) {
        if (momortcPushFilter != null) {
            return momortcPushFilter.changeRole(role);
        }
        return -1;
    }

    /**
     * The filter calls this dual-stream mode.
     */
    @Override
    public void enableExternStream(boolean enable) {
        if (momortcPushFilter != null) {
            momortcPushFilter.enableDualStreamMode(enable);
        }
    }

    @Override
    public void requestExpectStream(int uid, int videoType) {
        if (momortcPushFilter != null) {
            momortcPushFilter.requestExpectStream(uid, videoType);
        }
    }

    @Override
    public void adjustRemoteUserVolumeScale(long uid, float volume) {
        if (momortcPushFilter != null) {
            momortcPushFilter.adjustRemoteUserVolumeScale(uid, volume);
        }
    }

    @Override
    public void setForceChangeAudioRouter(boolean forceChange, boolean useSpeakerPhone) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setForceChangeAudioRouter(forceChange, useSpeakerPhone);
        }
    }

    @Override
    public void setNsStatus(boolean enable, int level) {
        if (momortcPushFilter != null) {
            momortcPushFilter.setNsStatus(enable, level);
        }
    }

    @Override
    public void addMRtcReceiveSeiHandler(MRtcReceiveSeiHandler handler) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcReceiveSeiHandler(handler);
        }
    }

    @Override
    public void addMRtcRealLayloutHandler(MRtcRealLayoutNotifyHander handler) {
        if (momortcPushFilter != null) {
            momortcPushFilter.addMRtcRealLayloutHandler(handler);
        }
    }

    @Override
    public void forwardDownlinkAudio(long channel, boolean enable) {
        if (momortcPushFilter != null) {
            momortcPushFilter.forwardDownlinkAudio(channel, enable);
        }
    }

    /**
     * Asks the filter first and falls back to the base class duration.
     */
    @Override
    public long getSurroundMusicDuration() {
        if (momortcPushFilter != null) {
            return momortcPushFilter.getSurroundMusicDuration();
        }
        return super.getSurroundMusicDuration();
    }

    /**
     * Keeps the URL and informs the base class. The wrapper is switched to provider 1 before it
     * receives the path, so the path is read by that provider.
     */
    @Override
    public void setMusicPath(String url, String extra) {
        mSurroundMusicURL = url;
        super.setMusicPath(url, extra);
        if (mWrapper != null) {
            mWrapper.setExtAudioProvider(1);
            mWrapper.setMusicPath(url, extra);
        }
    }

    /**
     * The filter's KTV mix starts before the wrapper plays from pos, so music is mixed into the
     * push from its first samples.
     */
    @Override
    public void startPlayMusic(long pos) {
        if (momortcPushFilter != null) {
            momortcPushFilter.startMix_KTV();
        }
        if (mWrapper != null) {
            mWrapper.startPlayMusic(pos);
        }
    }

    @Override
    public void seekMusic(long pos) {
        if (mWrapper != null) {
            mWrapper.seekMusic(pos);
        }
    }

    /**
     * Returns 0 without a wrapper; the music methods below all use the wrapper rather than the
     * filter.
     */
    @Override
    public long getCurrentPos() {
        return mWrapper != null ? mWrapper.getCurrentPos() : 0L;
    }

    @Override
    public long getMusicDuration() {
        return mWrapper != null ? mWrapper.getMusicDuration() : 0L;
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
     * Returns 1.0f, full volume, when there is no wrapper.
     */
    @Override
    public float getMusicVolume() {
        return mWrapper != null ? mWrapper.getMusicVolume() : 1.0f;
    }

    /**
     * Stops the KTV mix first, then the wrapper's playback, which is the reverse of
     * startPlayMusic.
     */
    @Override
    public void stopPlayMusic() {
        if (momortcPushFilter != null) {
            momortcPushFilter.stopMix_KTV();
        }
        if (mWrapper != null) {
            mWrapper.stopPlayMusic();
        }
    }

    /**
     * Releases only the wrapper's player; the filter's KTV mix is stopped by stopPlayMusic, not
     * here.
     */
    @Override
    public void releasePlayMusic() {
        if (mWrapper != null) {
            mWrapper.releasePlayMusic();
        }
    }

    @Override
    public void enableAudioStereo(boolean enable) {
        if (momortcPushFilter != null) {
            momortcPushFilter.enableAudioStereo(enable);
        }
    }
}
