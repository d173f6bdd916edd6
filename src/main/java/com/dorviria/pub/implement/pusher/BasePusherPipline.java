/*
 * Adapts the pusher interface onto a pipeline, a codec chosen by the subclass and an optional
 * surround-music wrapper, and keeps little state of its own. Calls meant for the codec first test
 * its runtime type: a MediaBaseCodecFilter gets the SEI, anchor-time and play-state calls, a
 * MediaCodecFilter gets the bitrate and audio-only calls, and an IAudioCodecInput is handed out as
 * the audio input. A null or narrower codec therefore turns those calls into no-ops. Several
 * setters write straight into MRRecordParameters, and the encode-size getters read from it. A
 * volatile recording flag is raised by the two start methods after their pipeline calls return,
 * and lowered by the stop methods and by release. momoCodec must be assigned before either start
 * method, which otherwise returns without doing anything.
 */
package com.dorviria.pub.implement.pusher;

import android.content.Context;
import android.os.Bundle;

import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.AudioPlayerManagerListenerAdapter;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.audio.ISurroundMusic;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.codec.MediaBaseCodecFilter;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.input.audio.AudioInput;
import com.dorviria.pipline.logger.MomoPipelineWatcherBase;
import com.dorviria.piplineext.MomoPipelineExt;
import com.dorviria.piplineext.codec.RtcEventHandlerAdapter;
import com.dorviria.piplinemomoext.MMRtcAudioMixingStatusHandle;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.momoInterface.pusher.IPusherPipeline;
import com.talvetra.mediacore.audio.pcmDataAvailableCallback;
import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.talvetra.mediacore.coninf.MRtcAudioHandlerEx;
import com.talvetra.medialog.SimpleMediaLogsUpload;

import io.agora.rtc.RtcEngine;

/**
 * Base of the pusher pipelines. A subclass creates its codec (momoCodec); startRecord attaches it
 * to the pipeline and starts it with the video source and the audio input. Settings a subclass
 * does not handle itself are passed to the codec where it has them and are otherwise ignored
 * (most belong to one conference SDK's pusher, which overrides them); the music and effect
 * controls go to the surround-music wrapper (mWrapper).
 */
public abstract class BasePusherPipline implements IPusherPipeline {
    protected final Context mContext;
    protected final MomoPipelineExt mPipeline;
    protected final ISourceInput mSourceInput;
    /**
     * Setters here change this parameters object in place rather than replacing it, and
     * getRecordWidth and getRecordHeight read from it, so it may be null only at the cost of those
     * calls becoming no-ops or returning 0.
     */
    protected final MRRecordParameters mParameters;
    /**
     * May be null; each wrapper call checks it first and then returns 0, false or null, or does
     * nothing.
     */
    protected final ISurroundMusicExt mWrapper;
    /**
     * Null until a subclass assigns it and again after release; instanceof is false for null, so
     * every type-tested codec call is skipped in that state.
     */
    protected MomoCodec momoCodec;
    protected int mBusinessType;
    protected long mPreTime;
    protected long mPreRtmpSize;

    /**
     * Volatile so that isRecording and pushState, which may run on another thread, see the latest
     * write from start or stop.
     */
    private volatile boolean mRecording;
    /**
     * Kept locally so that getNetAnchorTime answers even when the codec is not a
     * MediaBaseCodecFilter; a codec assigned after setNetAnchorTime does not receive this value
     * from this class.
     */
    private long mNetAnchorTime;
    /**
     * Held as an int, while getWatchTime widens it to long on return.
     */
    private int mWatchTime;
    private MRtcAudioHandlerEx mRtcAudioHandlerEx;

    /**
     * Fixes all the final collaborators but creates no codec, so a subclass constructor or factory
     * step has to set momoCodec before recording can start.
     */
    public BasePusherPipline(Context context, MomoPipelineExt pipeline, ISourceInput sourceInput,
                             MRRecordParameters parameters, ISurroundMusicExt wrapper) {
        mContext = context;
        mPipeline = pipeline;
        mSourceInput = sourceInput;
        mParameters = parameters;
        mWrapper = wrapper;
    }

    public Context getContext() {
        return mContext;
    }

    /** Whether startRecord ran and no stop followed. */
    public boolean isRecording() {
        return mRecording;
    }

    @Override
    public void setProvider(int provider) {
    }

    @Override
    public void setStreamerType(int streamerSdk, String mPusherUrl) {
    }

    /**
     * Ignores both arguments and reports 0 for any id.
     */
    @Override
    public int setMomoParms(int id, String value) {
        return 0;
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {
    }

    @Override
    public void setBusinessType(int businessType) {
        mBusinessType = businessType;
    }

    @Override
    public void setLogStringInterface(MomoPipelineWatcherBase.LogStringCallback logStringCallback) {
    }

    @Override
    public void setSimpleMediaLogsUpload(int count, int interval, SimpleMediaLogsUpload uploadListener) {
    }

    @Override
    public void ignoreMonitor(boolean monitor) {
    }

    /**
     * Only the parameters object changes; no codec or pipeline call is made, so the flag matters
     * only where those parameters are read later.
     */
    @Override
    public void setDynamicScaling(boolean dynamicScaling) {
        if (mParameters != null) {
            mParameters.mPolicyVideoDynamicScaling = dynamicScaling;
        }
    }

    /**
     * Same effect as setDynamicScaling(false).
     */
    @Override
    public void resetDynamicScaling() {
        if (mParameters != null) {
            mParameters.mPolicyVideoDynamicScaling = false;
        }
    }

    /**
     * Stores the time first, then forwards it only if the current codec is a MediaBaseCodecFilter.
     */
    @Override
    public void setNetAnchorTime(long netAnchorTime) {
        mNetAnchorTime = netAnchorTime;
        if (momoCodec instanceof MediaBaseCodecFilter) {
            ((MediaBaseCodecFilter) momoCodec).setNetAnchorTime(netAnchorTime);
        }
    }

    @Override
    public long getNetAnchorTime() {
        return mNetAnchorTime;
    }

    @Override
    public void setWatchTime(int watchTime) {
        mWatchTime = watchTime;
    }

    /**
     * Returns the int stored by setWatchTime, widened; 0 until it is set.
     */
    @Override
    public long getWatchTime() {
        return mWatchTime;
    }

    @Override
    public void setWatchCount(int watchCount) {
    }

    /**
     * Rebuilds the codec against the pipeline's root render with the parameters passed in;
     * mParameters is not replaced by them, so getRecordWidth keeps reporting the old encode size.
     */
    @Override
    public void resetCodec(MRRecordParameters mrRecordParameters) {
        if (momoCodec != null && mPipeline != null) {
            momoCodec.resetCodec(mPipeline.getRootRender(), mrRecordParameters);
        }
    }

    @Override
    public void setRunOnSimulators(boolean runOnSimulators) {
        if (mParameters != null) {
            mParameters.isRunSimulators = runOnSimulators;
        }
    }

    @Override
    public void setAutoReconnect(boolean autoReconnect) {
    }

    /**
     * A MediaBaseCodecFilter's own state wins regardless of the flag. For any other codec, or
     * none, the flag decides: after startRecord it gives START, and after stopRecord or release it
     * gives WAIT.
     */
    @Override
    public MomoCodec.MomoCodecState pushState() {
        if (momoCodec instanceof MediaBaseCodecFilter) {
            return ((MediaBaseCodecFilter) momoCodec).getPlayState();
        }
        return mRecording ? MomoCodec.MomoCodecState.START : MomoCodec.MomoCodecState.WAIT;
    }

    @Override
    public void captureCameraImage(String url) {}

    /**
     * Stops only if recording, through the overridable stopRecord, then drops the codec. A second
     * call is harmless because the flag is already false and the codec already null, but any later
     * start call returns early.
     */
    @Override
    public void release() {
        if (mRecording) {
            stopRecord();
        }
        momoCodec = null;
    }

    /**
     * Forwards to the pipeline and leaves the recording flag and the codec untouched.
     */
    @Override
    public void LeaveRoom() {
        if (mPipeline != null) {
            mPipeline.LeaveRoom();
        }
    }

    @Override
    public void setPushRotate(int rotation) {
    }

    /**
     * Forwards the room id and role unchanged to the pipeline; nothing here checks whether
     * recording has started.
     */
    @Override
    public void JoinRoom(String mRoomId, int mRole) {
        if (mPipeline != null) {
            mPipeline.JoinRoom(mRoomId, mRole);
        }
    }

    /**
     * Same sequence as startRecord but with the pipeline's no-join variant: the codec is added as
     * a filter first and the source started after it. If the pipeline or codec is missing, it
     * returns with the flag unchanged.
     */
    @Override
    public void startRecordWithNotJoinRoom() {
        if (mPipeline == null || momoCodec == null) {
            return;
        }
        mPipeline.addCodecFilter(momoCodec);
        mPipeline.startRecordWithNotJoinRoom(mSourceInput);
        mRecording = true;
    }

    /**
     * Only clears the flag; no pipeline or codec call is made here.
     */
    @Override
    public void stopRecordWithNotLeaveRoom() {
        mRecording = false;
    }

    @Override
    public void setAvFlag(int avFlag) {
    }

    @Override
    public void setRecordPcmDataCallback(pcmDataAvailableCallback pcmDataAvailableCallback) {
    }

    /**
     * Forwarded only to a MediaBaseCodecFilter; with any other codec the SEI string is dropped,
     * not queued.
     */
    @Override
    public void setSei(String sei) {
        if (momoCodec instanceof MediaBaseCodecFilter) {
            ((MediaBaseCodecFilter) momoCodec).setSei(sei);
        }
    }

    @Override
    public void muteRemoteMsgStream(long uid, boolean mute) {}

    /**
     * Goes to the pipeline, not the codec, so it works even before a codec exists.
     */
    @Override
    public void muteLocalAudioStream(boolean mute) {
        if (mPipeline != null) {
            mPipeline.muteLocalAudioStream(mute);
        }
    }

    @Override
    public void muteLocalMsgStream(boolean mute) {}

    @Override
    public void muteAllRemoteAudioStream(boolean mute) {}

    @Override
    public void muteRemoteAudioStream(long uid, boolean mute) {}

    @Override
    public void muteRemoteVideoStream(long uid, boolean mute) {}

    @Override
    public void muteAllRemoteVideoStream(boolean mute) {}

    /**
     * Answers false without asking the wrapper, unlike the music controls below.
     */
    @Override
    public boolean isMusicPlaying() {
        return false;
    }

    @Override
    public void muteSingerAudioStream(boolean mute) {}

    @Override
    public void adjustPlaybackSignalVolume(int volume) {}

    /**
     * Always 0 here, whatever the connection.
     */
    @Override
    public int getCurNetState() {
        return 0;
    }

    /**
     * Keeps one handler; a second call replaces the first.
     */
    @Override
    public void addMRtcAudioHandlerEx(MRtcAudioHandlerEx mRtcAudioHandlerEx) {
        this.mRtcAudioHandlerEx = mRtcAudioHandlerEx;
    }

    @Override
    public String getOptByString(String key) {
        return null;
    }

    @Override
    public void setSei(String sei, String extra) {
        if (momoCodec instanceof MediaBaseCodecFilter) {
            ((MediaBaseCodecFilter) momoCodec).setSei(sei, extra);
        }
    }

    /**
     * Null both when there is no codec and when the codec does not implement IAudioCodecInput.
     */
    @Override
    public IAudioCodecInput getAudioInput() {
        return momoCodec instanceof IAudioCodecInput ? (IAudioCodecInput) momoCodec : null;
    }

    @Override
    public void clearSei() {
        if (momoCodec instanceof MediaBaseCodecFilter) {
            ((MediaBaseCodecFilter) momoCodec).clearSei();
        }
    }

    /**
     * The stored bitrate is updated first and the live codec second; if the codec is not a
     * MediaCodecFilter, only the stored value changes.
     */
    @Override
    public void setVideoEncodeingBitRate(int bitrate) {
        if (mParameters != null) {
            mParameters.videoBitrate = bitrate;
        }
        if (momoCodec instanceof MediaCodecFilter) {
            ((MediaCodecFilter) momoCodec).setVideoEncodeingBitRate(bitrate);
        }
    }

    @Override
    public void setReplaceStream(boolean replace) {
    }

    @Override
    public void setRecordFileListener(ISurroundMusic.RecordFileListener listener) {
    }

    /**
     * Applies only to a live MediaCodecFilter; nothing is stored, so a codec assigned later does
     * not get this setting from here.
     */
    @Override
    public void setAudioOnly(boolean audioRecording) {
        if (momoCodec instanceof MediaCodecFilter) {
            ((MediaCodecFilter) momoCodec).setAudioOnly(audioRecording);
        }
    }

    /**
     * The flag is set only after both pipeline calls return, so if either throws, isRecording
     * stays false.
     */
    @Override
    public void startRecord() {
        if (mPipeline == null || momoCodec == null) {
            return;
        }
        mPipeline.addCodecFilter(momoCodec);
        mPipeline.startRecord(mSourceInput);
        mRecording = true;
    }

    /**
     * Only lowers the flag; release relies on this method being the stop step, so a subclass that
     * overrides it gets called from release.
     */
    @Override
    public void stopRecord() {
        mRecording = false;
    }

    @Override
    public boolean startRecordFile(String fileName, String recordPath) {
        return false;
    }

    @Override
    public void stopRecordFile() {}

    @Override
    public void ignoreWriterSEI(boolean writersei) {
        if (momoCodec instanceof MediaBaseCodecFilter) {
            ((MediaBaseCodecFilter) momoCodec).ignoreWriterSEI(writersei);
        }
    }

    /**
     * Just stores the new path in the parameters; nothing reconnects here.
     */
    @Override
    public void updateRtmpUrl(String newUrl) {
        if (mParameters != null) {
            mParameters.mRtmpPath = newUrl;
        }
    }

    @Override
    public void setServiceType(String type) {
    }

    @Override
    public boolean isReordFile() {
        return false;
    }

    @Override
    public long getRealTimePushBitRate() {
        return 0;
    }

    @Override
    public void setRtcHandlerAdapter(RtcEventHandlerAdapter rtcHandlerAdapter) {
    }

    /**
     * Registers the handler and enables volume indication with the given sample rate and channel
     * count; without a pipeline, both steps are skipped.
     */
    @Override
    public void setAudioOnlyModel(MRtcAudioHandler audioInput, int sampleRate, int channels) {
        if (mPipeline != null) {
            mPipeline.addMRtcAudioHandler(audioInput);
            mPipeline.enableAudioVolumeIndication(sampleRate, channels);
        }
    }

    @Override
    public int getRecordDuration() {
        return 0;
    }

    /**
     * Reports the configured encode width, not a measured one; 0 without parameters.
     */
    @Override
    public int getRecordWidth() {
        return mParameters == null ? 0 : mParameters.encodeWidth;
    }

    @Override
    public int getRecordHeight() {
        return mParameters == null ? 0 : mParameters.encodeHeight;
    }

    @Override
    public void addMRtcMixingStatusHandle(MMRtcAudioMixingStatusHandle status) {
    }

    @Override
    public void enableWebSdkInteroperability(boolean interoperability) {}

    /**
     * Maps to the codec's setMergeSei; other codec types ignore it.
     */
    @Override
    public void setLocalMergeSei(String sei) {
        if (momoCodec instanceof MediaBaseCodecFilter) {
            ((MediaBaseCodecFilter) momoCodec).setMergeSei(sei);
        }
    }

    /**
     * From here the music and effect calls forward their arguments to the wrapper unchanged.
     */
    @Override
    public void setSoundEffectType(int type) {
        if (mWrapper != null) {
            mWrapper.setSoundEffectType(type);
        }
    }

    @Override
    public void adjustEf(int effectType,int qua) {
        if (mWrapper != null) {
            mWrapper.adjustEf(effectType, qua);
        }
    }

    @Override
    public void adjustEQ(int equType,boolean enable) {
        if (mWrapper != null) {
            mWrapper.adjustEQ(equType, enable);
        }
    }

    @Override
    public void adjustAef(int aef_type,boolean enable) {
        if (mWrapper != null) {
            mWrapper.adjustAef(aef_type, enable);
        }
    }

    @Override
    public void adjustTune(int tune_type,boolean enable) {
        if (mWrapper != null) {
            mWrapper.adjustTune(tune_type, enable);
        }
    }

    @Override
    public void setVoicebackwardsEnable(boolean enable) {
        if (mWrapper != null) {
            mWrapper.setVoicebackwardsEnable(enable);
        }
    }

    @Override
    public void setAudioEffectType(int musicType) {
        if (mWrapper != null) {
            mWrapper.setAudioEffectType(musicType);
        }
    }

    @Override
    public void setAudioMixingPitch(int musicType) {
        if (mWrapper != null) {
            mWrapper.setAudioMixingPitch(musicType);
        }
    }

    @Override
    public void setMasterAudioLevel(float level) {
        if (mWrapper != null) {
            mWrapper.setMasterAudioLevel(level);
        }
    }

    @Override
    public void setSlaveAudioLevel(float level) {
        if (mWrapper != null) {
            mWrapper.setSlaveAudioLevel(level);
        }
    }

    @Override
    public void setOnFrameAvailabelCallback(AudioInput.OnAudioFrameAvailabel listener) {
        if (mWrapper != null) {
            mWrapper.setOnFrameAvailabelCallback(listener);
        }
    }

    @Override
    public void setOnWiredHeadsetStatusListener(AudioInput.OnWiredHeadsetStatusListener listener) {
        if (mWrapper != null) {
            mWrapper.setOnWiredHeadsetStatusListener(listener);
        }
    }

    @Override
    public void setElcTune(boolean enable) {
        if (mWrapper != null) {
            mWrapper.setElcTune(enable);
        }
    }

    @Override
    public void setMusicPath(String musicPath, String raw_info) {
        if (mWrapper != null) {
            mWrapper.setMusicPath(musicPath, raw_info);
        }
    }

    /**
     * Reports 0 when there is no wrapper, which cannot be told apart from position 0.
     */
    @Override
    public long getCurrentPos() {
        return mWrapper != null ? mWrapper.getCurrentPos() : 0;
    }

    /**
     * Returns false without a wrapper, the same result as a failed start.
     */
    @Override
    public boolean startSurroundMusic(String musicPath) {
        return mWrapper != null ? mWrapper.startSurroundMusic(musicPath) : false;
    }

    @Override
    public void SabineEffectSet_reverb(int channel ,float reverb) {
        if (mWrapper != null) {
            mWrapper.SabineEffectSet_reverb(channel, reverb);
        }
    }

    @Override
    public void SabineEffectSet_ans(float level) {
        if (mWrapper != null) {
            mWrapper.SabineEffectSet_ans(level);
        }
    }

    @Override
    public void SabineEffectSet_peq_Shelving(int channel , float peq ,float wty) {
        if (mWrapper != null) {
            mWrapper.SabineEffectSet_peq_Shelving(channel, peq, wty);
        }
    }

    @Override
    public void SabineEffectSet_peq_peak(int pack ,float max_peak , float wty , float q_peak) {
        if (mWrapper != null) {
            mWrapper.SabineEffectSet_peq_peak(pack, max_peak, wty, q_peak);
        }
    }

    @Override
    public void sabineEffectSet(int channel ,int num, float fCh) {
        if (mWrapper != null) {
            mWrapper.sabineEffectSet(channel, num, fCh);
        }
    }

    @Override
    public void sabineEffectReset() {
        if (mWrapper != null) {
            mWrapper.sabineEffectReset();
        }
    }

    @Override
    public void SabineEffectSet_peq_fliter(int channel, float current_frequency , int channel_qty) {
        if (mWrapper != null) {
            mWrapper.SabineEffectSet_peq_fliter(channel, current_frequency, channel_qty);
        }
    }

    /**
     * Of the startAudioPlay overloads, the boolean ones return false without a wrapper, while the
     * void one silently does nothing.
     */
    @Override
    public boolean startAudioPlay(int id, String audio_path, long start_pos, long stop_pos, boolean play_back,boolean loop) {
        return mWrapper != null ? mWrapper.startAudioPlay(id, audio_path, start_pos, stop_pos, play_back, loop) : false;
    }

    @Override
    public void startAudioPlay(int id, String audio_path, boolean loop) {
        if (mWrapper != null) {
            mWrapper.startAudioPlay(id, audio_path, loop);
        }
    }

    @Override
    public boolean startAudioPlay(int id, String audio_path, boolean play_back, boolean loop) {
        return mWrapper != null ? mWrapper.startAudioPlay(id, audio_path, play_back, loop) : false;
    }

    @Override
    public void setAudioPlayListener(AudioPlayerManagerListenerAdapter listener) {
        if (mWrapper != null) {
            mWrapper.setAudioPlayListener(listener);
        }
    }

    @Override
    public void setAudioPlayVolume(int id, float volume) {
        if (mWrapper != null) {
            mWrapper.setAudioPlayVolume(id, volume);
        }
    }

    @Override
    public void setAllAudioPlayVolume(float volume) {
        if (mWrapper != null) {
            mWrapper.setAllAudioPlayVolume(volume);
        }
    }

    @Override
    public void setAudioPlayPitch(int id, int pitch) {
        if (mWrapper != null) {
            mWrapper.setAudioPlayPitch(id, pitch);
        }
    }

    @Override
    public boolean startAudioPlay(int id, String audio_path, long start_pos) {
        return mWrapper != null ? mWrapper.startAudioPlay(id, audio_path, start_pos) : false;
    }

    @Override
    public void stopAudioPlay(int id) {
        if (mWrapper != null) {
            mWrapper.stopAudioPlay(id);
        }
    }

    @Override
    public void stopAllAudioPlay() {
        if (mWrapper != null) {
            mWrapper.stopAllAudioPlay();
        }
    }

    @Override
    public long getAudioPlayCurrentPos(int id) {
        return mWrapper != null ? mWrapper.getAudioPlayCurrentPos(id) : 0;
    }

    @Override
    public long getAudioPlayDuration(int id) {
        return mWrapper != null ? mWrapper.getAudioPlayDuration(id) : 0;
    }

    @Override
    public void seekAudioPlay(int id, long seekPos) {
        if (mWrapper != null) {
            mWrapper.seekAudioPlay(id, seekPos);
        }
    }

    @Override
    public void pauseAudioPlay(int id) {
        if (mWrapper != null) {
            mWrapper.pauseAudioPlay(id);
        }
    }

    @Override
    public void resumeAudioPlay(int id) {
        if (mWrapper != null) {
            mWrapper.resumeAudioPlay(id);
        }
    }

    @Override
    public void setMusicVolume(float volume) {
        if (mWrapper != null) {
            mWrapper.setMusicVolume(volume);
        }
    }

    @Override
    public void setMusicPitch(int pitch) {
        if (mWrapper != null) {
            mWrapper.setMusicPitch(pitch);
        }
    }

    @Override
    public long getMusicDuration() {
        return mWrapper != null ? mWrapper.getMusicDuration() : 0;
    }

    /**
     * 0 without a wrapper, the same as a muted volume.
     */
    @Override
    public float getMusicVolume() {
        return mWrapper != null ? mWrapper.getMusicVolume() : 0;
    }

    @Override
    public void stopPlayMusic() {
        if (mWrapper != null) {
            mWrapper.stopPlayMusic();
        }
    }

    @Override
    public void startPlayMusic(long nStartPos, boolean bMix) {
        if (mWrapper != null) {
            mWrapper.startPlayMusic(nStartPos, bMix);
        }
    }

    @Override
    public void startPlayMusic(long nStartPos) {
        if (mWrapper != null) {
            mWrapper.startPlayMusic(nStartPos);
        }
    }

    /**
     * Pauses the main music track through the wrapper, which is separate from pauseSurroundMusic.
     */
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
    public void seekMusic(long time) {
        if (mWrapper != null) {
            mWrapper.seekMusic(time);
        }
    }

    @Override
    public void releasePlayMusic() {
        if (mWrapper != null) {
            mWrapper.releasePlayMusic();
        }
    }

    @Override
    public void setOnSurroundMusicStatusListener(AudioInput.OnSurroundMusicStatusListener musicStatusListener) {
        if (mWrapper != null) {
            mWrapper.setOnSurroundMusicStatusListener(musicStatusListener);
        }
    }

    /**
     * Null both when there is no wrapper and when no listener was set on it.
     */
    @Override
    public AudioInput.OnSurroundMusicStatusListener getOnSurroundMusicStatusListener() {
        return mWrapper != null ? mWrapper.getOnSurroundMusicStatusListener() : null;
    }

    @Override
    public float getMasterAudioLevel() {
        return mWrapper != null ? mWrapper.getMasterAudioLevel() : 0;
    }

    @Override
    public float getSlaveAudioLevel() {
        return mWrapper != null ? mWrapper.getSlaveAudioLevel() : 0;
    }

    @Override
    public void releaseSurroundMusic() {
        if (mWrapper != null) {
            mWrapper.releaseSurroundMusic();
        }
    }

    @Override
    public void pauseSurroundMusic() {
        if (mWrapper != null) {
            mWrapper.pauseSurroundMusic();
        }
    }

    @Override
    public void resumeSurroundMusic() {
        if (mWrapper != null) {
            mWrapper.resumeSurroundMusic();
        }
    }

    @Override
    public void seekToSurroundMusic(long position) {
        if (mWrapper != null) {
            mWrapper.seekToSurroundMusic(position);
        }
    }

    @Override
    public long getSurroundMusicDuration() {
        return mWrapper != null ? mWrapper.getSurroundMusicDuration() : 0;
    }

    @Override
    public long getSurroundMusicPos() {
        return mWrapper != null ? mWrapper.getSurroundMusicPos() : 0;
    }

    @Override
    public void stopSurroundMusic() {
        if (mWrapper != null) {
            mWrapper.stopSurroundMusic();
        }
    }

    @Override
    public void SabineEffectReset_ex() {
        if (mWrapper != null) {
            mWrapper.SabineEffectReset_ex();
        }
    }

    @Override
    public boolean startSurroundMusic_Ijk(String musicPath) {
        return mWrapper != null ? mWrapper.startSurroundMusic_Ijk(musicPath) : false;
    }

    @Override
    public void stopSurroundMusic_Ijk() {
        if (mWrapper != null) {
            mWrapper.stopSurroundMusic_Ijk();
        }
    }

    @Override
    public void releaseSurroundMusic_Ijk() {
        if (mWrapper != null) {
            mWrapper.releaseSurroundMusic_Ijk();
        }
    }

    @Override
    public void stopSurroundMusic_NoDelay() {
        if (mWrapper != null) {
            mWrapper.stopSurroundMusic_NoDelay();
        }
    }

    /**
     * Forwards to the wrapper's own static cleanup; whatever it releases lies outside this
     * pusher's fields.
     */
    @Override
    public void releaseStaticInstance() {
        if (mWrapper != null) {
            mWrapper.releaseStaticInstance();
        }
    }

    /**
     * Not part of the interface and empty here, like the public methods that follow; subclasses
     * give them behavior.
     */
    public void enableCommMode(boolean enable) {}

    public void setParameters(String string) {}

    /**
     * Always null here, so callers must check before use.
     */
    public RtcEngine getAgoraEngine() {
        return null;
    }

    public void enableMiddleGroundSignal(boolean isUsed) {}

    public void setVideoEnable(boolean enable) {}

    public void uploadLocalVideo(boolean enable) {}

    public void setRoom24hMode(boolean open) {}

    /**
     * Reports 0 for any sound id.
     */
    public double getVolumeOfEffects(int soundId) {
        return 0;
    }

    public void mixAndSetSubVideoPos(long uid, String txStr, boolean open) {}

    public void pauseEffect(int soundId) {}

    public void resumeEffect(int soundId) {}

    public void pauseAllEffects() {}

    public void resumeAllEffects() {}

    /**
     * Reports 0 here, the same value as for a silent effect.
     */
    public double getEffectsVolume() {
        return 0;
    }

    /** The codec this pusher records with, or null before it is made or after release. */
    public MomoCodec getCodec() {
        return momoCodec;
    }
}
