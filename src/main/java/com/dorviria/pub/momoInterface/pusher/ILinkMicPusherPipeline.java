/*
 * Declares the link-mic pusher contract on top of IPusherPipeline. Callers register handler
 * objects through a long series of add methods, one per kind of RTC event such as pusher, channel,
 * connection, SEI, stats, quality, exit-room, token expiry, anchor status, layout and role change.
 * Two nested listener interfaces report remote members, one as a TexturePipeline per long uid and
 * one as a SurfaceView per int uid. Further groups set room type, role, mode, channel key and
 * encryption, play audio effects keyed by soundId, subscribe to or link other rooms and anchors,
 * tune the video mixer, and hand out the Agora RtcEngine itself.
 */
package com.dorviria.pub.momoInterface.pusher;

import android.view.SurfaceView;

import com.core.glcore.video.VideoChannelListener;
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
import com.dorviria.piplineext.MRtcAnchorStatusHander;
import com.dorviria.piplineext.MRtcAudioStatsUpdataHander;
import com.dorviria.piplineext.MRtcLocalRemoteUpdataHandle;
import com.dorviria.piplineext.MRtcStatsUpdataHandle;
import com.dorviria.piplineext.MRtcVideoLossUpdataHandle;
import com.dorviria.piplineext.VideoTextureListener;
import com.dorviria.piplineext.codec.RtcEventHandlerAdapter;
import com.dorviria.pub.implement.input.TexturePipeline;

import io.agora.rtc.RtcEngine;

public interface ILinkMicPusherPipeline extends IPusherPipeline {

    /**
     * Reports each remote video channel as a TexturePipeline with its width and height, keyed by a
     * long uid; removal passes the uid and an int elapsed value.
     */
    interface OnVideoTextureListener{
        void onVideoChannelAdded(long uid, TexturePipeline texturePipeline, int width, int height);

        void onVideoChannelRemove(long uid, int elapsed);
    }

    /**
     * Unlike OnVideoTextureListener, these callbacks use int uids and hand over a SurfaceView for
     * the remote video.
     */
    interface OnMemberState {
        void onConnectUserOffline(int uid, int elapsed);
        void onConnectUserJoin(int uid, int elapsed);
        void onChannelAdded(int uid, SurfaceView remoteView, int width, int height);
        void onChannelRemoved(int uid);
    }

    void addMRtcPusherHandler(MRtcPusherHandler mMRtcPusherHandler);

    void addMRtcChannelHandler(MRtcChannelHandler mMRtcChannelHandler);

    void addMRtcConnectHandler(MRtcConnectHandler mMCoonectHandler);

    void addEventHandler(MRtcEventHandler mRtcEventHandler);

    void addMRtcReceiveSeiHandler(MRtcReceiveSeiHandler mMRtcReceiveSeiHandler);

    void addMRtcLRemoteStatsUpdataHandle(MRtcLocalRemoteUpdataHandle locaRemovHandele);

    void addMRtcAudioStatsUpdataHandler(MRtcAudioStatsUpdataHander audioStatsUpdataHander);

    void addMRtcStatsUpdataHandle(MRtcStatsUpdataHandle statsUpdataHandle);

    void addMRtcQualityHandler(MRtcQualityHandler qualityHandler);

    void addMRtcExitRoomHandler(MRtcExitRoomHandler mMRtcExitRoomHandler);

    void addMRtcTokenWillExpireHander(MRtcTokenWillExpireHander mMRtcTokenWillExpire);

    void addMRtcAnchorStatusHandle(MRtcAnchorStatusHander mMRtcAnchorStatus);

    void addMRtcVideoLossHandler(MRtcVideoLossUpdataHandle mMRtcVideoLossUpdataHandle);

    void addMRtcRealLayloutHandler(MRtcRealLayoutNotifyHander layoutNotifyHander);

    void addMRtcMRtcClientRoleChangedHandler(MRtcClientRoleChangedHandler mMRtcRoleChanged);

    void addMRtcSurroundMusicHander(MRtcSurroundMusicHander surroundMusicHander);

    void setRoomType(int roomType);

    void uploadLocalVideo(boolean enable);

    void enableVideo(boolean enable);

    void enableAudio(boolean enable);

    void enableCommMode(boolean enable);

    /**
     * Separate from the muteLocalAudioStream declared in IPusherPipeline, which takes the same
     * boolean under a name without the Ex suffix.
     */
    void muteLocalAudioStreamEx(boolean enable);

    /**
     * Role changes return an int, whereas setRole further down returns nothing.
     */
    int changeRole(int newRole);

    int setEnableSpeakerphone(boolean enable);

    void updateChannelkey(String channelkey);

    void setChannelkey(String channelkey);

    void setEncryptionSecret(String encryptionSecret);

    void setEncryptionMode(String encryptionMode);

    void enableAudioStereo(boolean open);

    void setRoom24hMode(boolean open);

    void enableConfLog(boolean enable, String logPath);

    void setReconnectTimeoutSeconds(int timeoutSeconds);

    void setParameters(String string);

    void setNsStatus(boolean isOpenNS, int nsModel);


    void enableExternStream(boolean enable);

    void setStreamReplaceMode(boolean streamReplaceMode);

    void setCustZoomFlag(boolean custZoomFlag);

    void setRole(int clientRole);

    void setRoomMode(int mode);

    /**
     * Overload of setRoomMode that also takes a double-room flag.
     */
    void setRoomMode(int newMode, boolean isDoubleRoom);

    void setAttachedMode(boolean attachedMode);

    void enableMulPusherInRoom(boolean enable);

    /**
     * Bitrate, width, height and frame rate for the mixed video are passed in a single call as
     * four ints.
     */
    void setVideoMixerBitrate(int vbr, int width, int height, int fps);


    /**
     * Subscribing takes a long otherCid and an int otherUid, while unsubscribing needs only the
     * otherCid.
     */
    void subscribeOhterRoom(long otherCid, int otherUid);

    void unSubscribeOtherRoom(long otherCid);

    /**
     * Returns the io.agora.rtc RtcEngine directly, letting callers use engine calls this interface
     * does not wrap.
     */
    RtcEngine getAgoraEngine();

    /**
     * IPusherPipeline also declares setRtcHandlerAdapter with this same RtcEventHandlerAdapter
     * type under a different name.
     */
    void setRtcEventHandlerAdapter(RtcEventHandlerAdapter rtcEventHandlerAdapter);

    void enableMiddleGroundSignal(boolean isUsed);

    void setSendFramesForPublised(int publisedFps);

    void changeVideoEncodeSize();

    void setAudioProfile(int profile, int scenario);

    void sendCommenMessage(String data);

    void enablePcmDataCallBack(boolean open);

    void setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    /**
     * Takes the nested OnVideoTextureListener, while setVideoChannelListener near the end takes
     * the glcore VideoChannelListener.
     */
    void setVideoChannelListenerExt(OnVideoTextureListener channelListener);

    void setOnMemberStateListener(OnMemberState memberState);

    void setVideoEnable(boolean enable);

    void pauseEffect(int soundId);

    /**
     * Each effect is addressed by an int soundId shared with the pause, resume, stop and
     * per-effect volume calls; playEffect alone returns a boolean, and it also takes the file
     * path, loop count, pitch, pan, gain and a publish flag.
     */
    boolean playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, boolean publish, double gain);

    void stopEffect(int soundId);

    double getVolumeOfEffects(int soundId);

    void setVolumeOfEffects(int soundId, double volume);

    void stopAllEffects();

    void resumeEffect(int soundId);

    void pauseAllEffects();

    void resumeAllEffects();

    /**
     * Per-user volume uses a float scale keyed by long uid, whereas effect volumes are doubles.
     */
    void adjustRemoteUserVolumeScale(long uid, float volumeScale);

    void forwardDownlinkAudio(long otherUid, boolean forward);

    void setEffectsVolume(double volume);

    double getEffectsVolume();

    /**
     * Takes two booleans, forceChangeAudioRouter and force, in that order.
     */
    void setForceChangeAudioRouter(boolean forceChangeAudioRouter,boolean force);

    void setAudioHighQualityParameters(boolean enable);

    void requestExpectStream(int uid, int streamType);



    void startSurroundMusicEx(String path, boolean loopback, boolean replace, int cycle);

    void setVideoMixerBackgroundImgUrl(String imgUrl);

    void setVideoTexturelistener(VideoTextureListener listener);

    void pauseRecording();

    void resumeRecording();

    void setVideoChannelListener(VideoChannelListener channelListener);

    /**
     * Linking and unlinking take the same pair of long ids, source first and destination second.
     */
    void linkOtherAnchor(long sourceCid, long destCid);

    void unlinkOtherAnchor(long sourceCid, long destCid);

    void mixAndSetSubVideoPos(long uid, String txStr, boolean open);

    void sendConferenceDate(String data);
}
