// Stand-in for the maker's media SDK Agora RTC push codec (com.dorviria.piplineext.codec.AgoraPushFilter), not served on any registry: only the members this project calls; no RTC engine is present and no media is sent, but the rooms are kept in the process: members of one channel see each other's (blank) video arrive and leave.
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

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Joins a Agora RTC room with the pipeline's video and the microphone audio. */
public class AgoraPushFilter extends MediaCodecFilter implements IAudioCodecInput {
    private final List<MRtcEventHandler> eventHandlers = new CopyOnWriteArrayList<>();
    private AudioFrameAvailabelCallback frameCallback;
    private int businessType;

    public AgoraPushFilter(Context context, MomoSurfaceRender render, MomoEventHandler.IMomoPostEvent postEvent, MRRecordParameters parameters) {
        super(context);
        mrCoreParameters = parameters;
    }

    public AgoraPushFilter(Context context, MomoSurfaceRender render, MomoEventHandler.IMomoPostEvent postEvent, MRRecordParameters parameters, String extra) {
        this(context, render, postEvent, parameters);
    }

    @Override public void startAudioRecord() {}
    @Override public void stopAudioRecord() {}
    @Override public boolean getIsStart() { return false; }
    @Override public void setOnFrameAvailabelCallback(AudioFrameAvailabelCallback callback) { frameCallback = callback; }

    public void setBusinessType(int businessType) { this.businessType = businessType; }

    public void playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, boolean publish, double gain) {}
    public void stopEffect(int soundId) {}
    public void resumeEffect(int soundId) {}
    public void pauseEffect(int soundId) {}
    public void resumeAllEffects() {}
    public void pauseAllEffects() {}
    public void forwardDownlinkAudio(long uid, boolean forward) {}
    public void stopAllEffects() {}
    public void setVolumeOfEffects(int soundId, double volume) {}
    public void setEffectsVolume(double volume) {}
    public void enableWebSdkInteroperability(boolean enable) {}
    public double getEffectsVolume() { return 0; }
    public void sendConferenceDate(String data) {}
    public void setRecordPcmDataCallback(pcmDataAvailableCallback callback) {}
    public void setVideoMixerBackgroundImgUrl(String url) {}
    public void setReconnectTimeoutSeconds(int seconds) {}
    public void setNsStatus(boolean enable, int level) {}
    public void setVoicebackwardsEnable(boolean enable) {}
    public void setAudioProfile(int profile, int scenario) {}
    public void setDefaultAudioRoutetoSpeakerphone(boolean enable) {}
    public int setMomoParms(int type, String value) { return 0; }
    public void muteLocalAudioStreamForEx(boolean mute) {}
    public void enableMulPusherInRoom(boolean enable) {}
    public void linkOtherAnchor(long roomId, long uid) {}
    public void unlinkOtherAnchor(long roomId, long uid) {}
    public void updateRtmpUrl(String url) {}
    public void subscribeOhterRoom(long roomId, int mode) {}
    public void unSubscribeOtherRoom(long roomId) {}
    public void addMRtcAnchorStatusHandle(MRtcAnchorStatusHander handler) {}
    public void addMRtcRealLayloutHandler(MRtcRealLayoutNotifyHander handler) {}
    public void enableConfLog(boolean enable, String path) {}
    public void startSurroundMusicEx(String filePath, boolean loopback, boolean replace, int cycle) {}
    public void setEngineParameters(String parameters) {}
    public void enableCommMode(boolean enable) {}
    public void setVideoMixerBitrate(int bitrate, int fps, int width, int height) {}
    public void enableAudio(boolean enable) {}
    public void setVideoEnable(boolean enable) {}
    public void enableVideo(boolean enable) {}
    public void setChannelkey(String key) {}
    public void setEncryptionSecret(String secret) {}
    public void setEncryptionMode(String mode) {}
    public void updateChannelkey(String key) {}
    public void setRole(int role) {}
    public int changeRole(int role) { return 0; }
    public void enableDualStreamMode(boolean enable) {}
    public void requestExpectStream(int uid, int streamType) {}
    public void adjustRemoteUserVolumeScale(long uid, float scale) {}
    public void setForceChangeAudioRouter(boolean force, boolean speaker) {}
    public void setAvFlag(int avFlag) {}
    public void setRoomType(int roomType) {}
    public void setVideoChannellistener(VideoChannelListener listener) { videoChannelListener = listener; }
    public void setVideoChannellistenerEx(VideoChannelListenerEx listener) {}
    public void setVideoTexturelistener(VideoTextureListener listener) {}
    public void addEventHandler(MRtcEventHandler handler) {
        if (handler != null && !eventHandlers.contains(handler)) {
            eventHandlers.add(handler);
        }
    }

    /** The process's rooms: channel -> the filters in it, in joining order. */
    private static final Map<String, List<AgoraPushFilter>> ROOMS = new HashMap<>();
    private VideoChannelListener videoChannelListener;
    private String joinedChannel;
    private long joinedUid;

    /**
     * Joins the parameters' channel (a missing channel fails at once): the handlers hear the join,
     * and this member and each one already in the channel get the other's video.
     */
    @Override
    public void startRecord(MRRecordParameters parameters, EGLContext sharedContext) {
        // Only LinkMicParameters carry a channel. Null parameters, or any other parameter type,
        // fail at once with uid 0 or the given uid. Unlike an Agora join, which reports success or
        // failure later through the engine's callbacks, every handler here is called on the
        // caller's thread before startRecord returns.
        String channel = parameters instanceof LinkMicParameters ? ((LinkMicParameters) parameters).mChannel : null;
        long uid = parameters != null ? parameters.mUid : 0;
        if (channel == null || channel.isEmpty()) {
            for (MRtcEventHandler handler : eventHandlers) {
                handler.onJoinChannelfail(channel, uid, 0);
            }
            return;
        }
        // Rejoining first leaves any earlier channel, so a filter sits in at most one room. The
        // members of that room hear it go before the new join is reported.
        leave();
        List<AgoraPushFilter> others;
        synchronized (ROOMS) {
            List<AgoraPushFilter> members = ROOMS.computeIfAbsent(channel, k -> new ArrayList<>());
            // The snapshot is taken before this filter is added, so it is never told about its own
            // video. The callbacks below then run outside the ROOMS lock.
            others = new ArrayList<>(members);
            members.add(this);
            joinedChannel = channel;
            joinedUid = uid;
        }
        for (MRtcEventHandler handler : eventHandlers) {
            handler.onJoinChannelSuccess(channel, uid, 0);
        }
        // Each pair is told both ways. For example, if A (uid 1) is in channel "c" and B joins "c"
        // with uid 2, A's listener gets uid 2 and B's listener gets uid 1. Each is handed a new,
        // empty SurfaceView with a fixed 720x1280 size, and no remote picture is decoded, unlike
        // Agora.
        for (AgoraPushFilter other : others) {
            other.videoArrived(uid);
            videoArrived(other.joinedUid);
        }
    }

    private void videoArrived(long uid) {
        VideoChannelListener listener = videoChannelListener;
        if (listener != null) {
            listener.onVideoChannelAdded(uid, new SurfaceView(getContext()), 720, 1280);
        }
    }

    /** Leaves the channel joined, if any: the members left hear it. */
    private void leave() {
        List<AgoraPushFilter> others;
        long uid;
        synchronized (ROOMS) {
            // Leaving when not in a channel does nothing, so stopConf and stopRecord may be called
            // repeatedly.
            if (joinedChannel == null) return;
            List<AgoraPushFilter> members = ROOMS.get(joinedChannel);
            members.remove(this);
            // An emptied room is dropped, so a later join of the same channel starts a fresh
            // member list.
            if (members.isEmpty()) ROOMS.remove(joinedChannel);
            others = new ArrayList<>(members);
            uid = joinedUid;
            joinedChannel = null;
        }
        // Only the members that remain are told, through onVideoChannelRemove and onUserOffline
        // with the leaver's uid and reason 0. The leaving filter's own handlers get no leave
        // callback.
        for (AgoraPushFilter other : others) {
            VideoChannelListener listener = other.videoChannelListener;
            if (listener != null) listener.onVideoChannelRemove(uid, 0);
            for (MRtcEventHandler handler : other.eventHandlers) {
                handler.onUserOffline(uid, 0);
            }
        }
    }

    @Override
    public void stopConf() {
        leave();
    }

    /**
     * This override replaces the base stopRecord, so stopping here leaves the room and never
     * touches the base's muxer path.
     */
    @Override
    public void stopRecord() {
        leave();
    }

    public void setAttachedMode(boolean enable) {}
    public void setRoomMode(int mode, boolean enable) {}
    public void addMRtcAudioHandler(MRtcAudioHandler handler) {}
    public void addMRtcAudioHandlerEx(MRtcAudioHandlerEx handler) {}
    public void addMRtcQualityHandler(MRtcQualityHandler handler) {}
    public void addMRtcConnectHandler(MRtcConnectHandler handler) {}
    public void addMRtcMRtcClientRoleChangedHandler(MRtcClientRoleChangedHandler handler) {}
    public void addMRtcChannelHandler(MRtcChannelHandler handler) {}
    public void addMRtcTokenWillExpireHander(MRtcTokenWillExpireHander handler) {}
    public void addMRtcPusherHandler(MRtcPusherHandler handler) {}
    public void addMRtcReceiveSeiHandler(MRtcReceiveSeiHandler handler) {}
    public RtcEngine getAgoraEngine() { return null; }
    public int setEnableSpeakerphone(boolean enable) { return 0; }
    public void muteLocalAudioStream(boolean mute) {}
    public void muteSingerAudioStream(boolean mute) {}
    public void muteAllRemoteAudioStream(boolean mute) {}
    public void muteRemoteAudioStream(long uid, boolean mute) {}
    public void muteLocalVideoStream(boolean mute) {}
    public void muteRemoteVideoStream(long uid, boolean mute) {}
    public void muteAllRemoteVideoStream(boolean mute) {}
    public void setAudioMixingPitch(int pitch) {}
    public void adjustPlaybackSignalVolume(int volume) {}
    public void setYuvCallback(int type) {}
    public void setStreamReplaceMode(boolean enable) {}
    public void addMRtcLRemoteStatsUpdataHandle(MRtcLocalRemoteUpdataHandle handler) {}
    public void addMRtcAudioStatsUpdataHandler(MRtcAudioStatsUpdataHander handler) {}
    public void addMRtcStatsUpdataHandle(MRtcStatsUpdataHandle handler) {}
    public void setRtcHandlerAdapter(RtcEventHandlerAdapter adapter) {}
    public void setAudioHighQualityParameters(boolean enable) {}
    public void changeVideoEncodeSize() {}
    public void pauseRecording() {}
    public void resumeRecording() {}
    public void resumeSurroundMusic() {}
    public void pauseSurroundMusic() {}
    public void setSurroundMusicPos(int position) {}
    public long getSurroundMusicPos() { return 0; }
    public void startSurroundMusic(String filePath) {}
    public void stopSurroundMusic() {}
    public long getSurroundMusicDuration() { return 0; }
    public void setMasterAudioLevel(float level) {}
    public void setSlaveAudioLevel(float level) {}
    public float getSlaveAudioLevel() { return 0; }
    public float getMasterAudioLevel() { return 0; }
    public void registerAudioFrameObserver(boolean enable) {}
    public void addExitRoomHandler(MRtcExitRoomHandler handler) {}
    public void startMix_KTV() {}
    public void stopMix_KTV() {}
    public long getWriteByte() { return 0; }
    public void enableAudioStereo(boolean enable) {}
}
