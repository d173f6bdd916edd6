// Stand-in for the maker's media SDK maker's own RTC (MoMoRtc) push codec (com.dorviria.piplineext.codec.MoMoRtcPushFilter), not served on any registry: only the members this project calls; no RTC engine is present, so no room is joined and no media is sent.
package com.dorviria.piplineext.codec;

import android.content.Context;
import android.opengl.EGLContext;

import com.core.glcore.video.VideoChannelListener;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.dorviria.piplineext.MRtcAnchorStatusHander;
import com.dorviria.piplineext.MRtcAudioStatsUpdataHander;
import com.dorviria.piplineext.MRtcLocalRemoteUpdataHandle;
import com.dorviria.piplineext.MRtcStatsUpdataHandle;
import com.dorviria.piplineext.VideoChannelListenerEx;
import com.dorviria.piplineext.VideoTextureListener;
import com.dorviria.piplinemomoext.MMRtcAudioMixingStatusHandle;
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

import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Joins a maker's own RTC (MoMoRtc) room with the pipeline's video and the microphone audio. */
public class MoMoRtcPushFilter extends MediaCodecFilter implements IAudioCodecInput {
    private final List<MRtcEventHandler> eventHandlers = new CopyOnWriteArrayList<>();
    private AudioFrameAvailabelCallback frameCallback;
    private int businessType;

    public MoMoRtcPushFilter(Context context, MomoSurfaceRender render, MomoEventHandler.IMomoPostEvent postEvent, MRRecordParameters parameters) {
        super(context);
        // Only the parameters are kept. The render and the event poster are ignored in this stub,
        // so nothing is ever posted to the pipeline, unlike the SDK pusher, which sends the
        // pipeline's video.
        mrCoreParameters = parameters;
    }

    public MoMoRtcPushFilter(Context context, MomoSurfaceRender render, MomoEventHandler.IMomoPostEvent postEvent, MRRecordParameters parameters, String extra) {
        this(context, render, postEvent, parameters);
    }

    @Override public void startAudioRecord() {}
    @Override public void stopAudioRecord() {}
    /**
     * Always false in this stub, because startAudioRecord captures no microphone audio.
     */
    @Override public boolean getIsStart() { return false; }
    /**
     * The callback is stored but never called, so no audio frame ever reaches it.
     */
    @Override public void setOnFrameAvailabelCallback(AudioFrameAvailabelCallback callback) { frameCallback = callback; }

    public void setBusinessType(int businessType) { this.businessType = businessType; }

    public void setRoomType(int roomType) {}
    public void addEventHandler(MRtcEventHandler handler) {
        if (handler != null) {
            eventHandlers.add(handler);
        }
    }

    /** No engine: joining the room fails at once, told to the event handlers. */
    @Override
    public void startRecord(MRRecordParameters parameters, EGLContext sharedContext) {
        // The channel is known only for LinkMicParameters and is null otherwise. A null parameters
        // object gives uid 0. Each handler then gets onJoinChannelfail with a fixed error code of
        // 0, in the order the handlers were added.
        String channel = parameters instanceof LinkMicParameters ? ((LinkMicParameters) parameters).mChannel : null;
        long uid = parameters != null ? parameters.mUid : 0;
        for (MRtcEventHandler handler : eventHandlers) {
            handler.onJoinChannelfail(channel, uid, 0);
        }
    }
    public void setRtcHandlerAdapter(RtcEventHandlerAdapter adapter) {}
    public void setAudioHighQualityParameters(boolean enable) {}
    public void changeVideoEncodeSize() {}
    public void pauseRecording() {}
    public void resumeRecording() {}
    public void resumeSurroundMusic() {}
    public void pauseSurroundMusic() {}
    public void startSurroundMusic(String filePath) {}
    public void stopSurroundMusic() {}
    public void setSurroundMusicPos(int position) {}
    /**
     * The music position, music duration, effects volume and audio levels are all fixed at 0 in
     * this stub. Setting them changes nothing that is later read back.
     */
    public long getSurroundMusicPos() { return 0; }
    public void setAvFlag(int avFlag) {}
    /**
     * The int results here, of setMomoParms and changeRole too, are a fixed 0 whatever the
     * argument, since no engine exists to report a result.
     */
    public int setEnableSpeakerphone(boolean enable) { return 0; }
    public void registerAudioFrameObserver(boolean enable) {}
    public void enableCommMode(boolean enable) {}
    public void setVideoMixerBitrate(int bitrate, int fps, int width, int height) {}
    public void enableAudio(boolean enable) {}
    public void enableVideo(boolean enable) {}
    public void setEncryptionSecret(String secret) {}
    public void setEncryptionMode(String mode) {}
    public void setEngineParameters(String parameters) {}
    public void setVideoChannellistener(VideoChannelListener listener) {}
    public void setVideoChannellistenerEx(VideoChannelListenerEx listener) {}
    public void setVideoTexturelistener(VideoTextureListener listener) {}
    public void setAttachedMode(boolean enable) {}
    public void setRoomMode(int mode, boolean enable) {}
    public void setStreamReplaceMode(boolean enable) {}
    public void addMRtcMixingStatusHandle(MMRtcAudioMixingStatusHandle handler) {}
    public void addMRtcLRemoteStatsUpdataHandle(MRtcLocalRemoteUpdataHandle handler) {}
    public void addMRtcAudioStatsUpdataHandler(MRtcAudioStatsUpdataHander handler) {}
    public void addMRtcStatsUpdataHandle(MRtcStatsUpdataHandle handler) {}
    public void addMRtcAudioHandlerEx(MRtcAudioHandlerEx handler) {}
    public void addMRtcQualityHandler(MRtcQualityHandler handler) {}
    public void addMRtcConnectHandler(MRtcConnectHandler handler) {}
    public void addMRtcMRtcClientRoleChangedHandler(MRtcClientRoleChangedHandler handler) {}
    public void addMRtcChannelHandler(MRtcChannelHandler handler) {}
    public void addMRtcTokenWillExpireHander(MRtcTokenWillExpireHander handler) {}
    public void addMRtcPusherHandler(MRtcPusherHandler handler) {}
    public void adjustPlaybackSignalVolume(int volume) {}
    public void setVoicebackwardsEnable(boolean enable) {}
    public void setReconnectTimeoutSeconds(int seconds) {}
    public void setVideoMixerBackgroundImgUrl(String url) {}
    public void setRecordPcmDataCallback(pcmDataAvailableCallback callback) {}
    public void addMRtcAudioHandler(MRtcAudioHandler handler) {}
    public void sendConferenceDate(String data) {}
    public double getEffectsVolume() { return 0; }
    public void setEffectsVolume(double volume) {}
    public void setVolumeOfEffects(int soundId, double volume) {}
    public void stopAllEffects() {}
    public void pauseAllEffects() {}
    public void resumeAllEffects() {}
    public void pauseEffect(int soundId) {}
    public void setDefaultAudioRoutetoSpeakerphone(boolean enable) {}
    public void enableMiddleGroundSignal(boolean enable) {}
    public void setAudioProfile(int profile, int scenario) {}
    public int setMomoParms(int type, String value) { return 0; }
    public void muteLocalAudioStreamForEx(boolean mute) {}
    public void muteRemoteMsgStream(long uid, boolean mute) {}
    public void muteLocalMsgStream(boolean mute) {}
    public void enableMulPusherInRoom(boolean enable) {}
    public void linkOtherAnchor(long roomId, long uid) {}
    public void unlinkOtherAnchor(long roomId, long uid) {}
    public void updateRtmpUrl(String url) {}
    public void subscribeOhterRoom(long roomId, int mode) {}
    public void unSubscribeOtherRoom(long roomId) {}
    public void addMRtcAnchorStatusHandle(MRtcAnchorStatusHander handler) {}
    public void enableConfLog(boolean enable, String path) {}
    public void startSurroundMusicEx(String filePath, boolean loopback, boolean replace, int cycle) {}
    public void muteAllRemoteVideoStream(boolean mute) {}
    public void muteRemoteVideoStream(long uid, boolean mute) {}
    public void muteLocalVideoStream(boolean mute) {}
    public void stopEffect(int soundId) {}
    public void resumeEffect(int soundId) {}
    public void playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, boolean publish, double gain) {}
    public void muteRemoteAudioStream(long uid, boolean mute) {}
    public void muteAllRemoteAudioStream(boolean mute) {}
    public void muteLocalAudioStream(boolean mute) {}
    public void muteSingerAudioStream(boolean mute) {}
    public void setMasterAudioLevel(float level) {}
    public void setSlaveAudioLevel(float level) {}
    public float getMasterAudioLevel() { return 0; }
    public float getSlaveAudioLevel() { return 0; }
    public void setAudioMixingPitch(int pitch) {}
    public void setChannelkey(String key) {}
    public void updateChannelkey(String key) {}
    public void setRole(int role) {}
    public int changeRole(int role) { return 0; }
    public void enableDualStreamMode(boolean enable) {}
    public void requestExpectStream(int uid, int streamType) {}
    public void adjustRemoteUserVolumeScale(long uid, float scale) {}
    public void setForceChangeAudioRouter(boolean force, boolean speaker) {}
    public void setNsStatus(boolean enable, int level) {}
    public void addMRtcReceiveSeiHandler(MRtcReceiveSeiHandler handler) {}
    public void addMRtcRealLayloutHandler(MRtcRealLayoutNotifyHander handler) {}
    public void forwardDownlinkAudio(long uid, boolean forward) {}
    public long getSurroundMusicDuration() { return 0; }
    public void startMix_KTV() {}
    public void stopMix_KTV() {}
    public void enableAudioStereo(boolean enable) {}
}
