/*
 * Declares the callbacks that a push engine reports through. They cover push and buffer state
 * changes, raw camera frames, members joining or leaving a channel, effect and music playback
 * results, token renewal, CV resource download progress, remote video channels and push level
 * changes. Most state and channel callbacks carry an MMLivePushType, so a listener can tell which
 * push path raised the event. Implementers must supply every method, including the deprecated
 * onReceiveSEI.
 */
package com.talvetra.momomediaext.interfaces;

import android.view.SurfaceView;

import com.talvetra.mediacore.audio.AudioVolumeWeight;
import com.talvetra.momomediaext.utils.MMLiveRoomParams.MMLivePushType;
import com.talvetra.momomediaext.utils.MMLiveTranscoding;

/**
 * 推流Engine回调
 *
 */
public interface IMMLiveEnginePusherListener {

    /**
     * 推流Engine状态回调
     */
    void onEngineBufferStart(MMLivePushType state, int error);
    void onEngineBufferStopped(MMLivePushType state, int error);
    /**
     * Unlike the other state callbacks, this one and onEngineError take a third count argument in
     * addition to the error code.
     */
    void onEnginePushFailed(MMLivePushType state, int error, int reconnectCount);
    void onEnginePushStarting(MMLivePushType state, int count);
    void onEnginePushStopped(MMLivePushType state, int code);
    void onEnginePushReplaced(MMLivePushType state, int error);
    void onEngineError(MMLivePushType state, int error, int count);

    /**
     * Camera data回调
     */
    void onCameraRawData(byte[] data, int width, int height);

    /**
     * 连麦
     */
    void onMemberJoinChannel(String channelId, long userId, MMLivePushType state);
    /**
     * The mute callbacks identify the member only by userId and carry no MMLivePushType, unlike
     * the join and leave callbacks.
     */
    void onMemberAudioMuted(long userId, boolean muted);
    void onMemberVideoMuted(long userId, boolean muted);
    void onMemberLeaveChannel(long userId, int reason, MMLivePushType state);
    void onLocalJoinChannel(String channelId, long userId, MMLivePushType state);
    void onLocalLeaveChannel(long userId,int code, MMLivePushType state);
    @Deprecated
    void onReceiveSEI(String sei);
    void onHeartBeat(String channelId, String userId, String type);
    void onEffectPlayError(int errorcode);
    void onEffectPlayCompleted(int effectid,int code);
    void onMusicPlayError(int errorcode);
    void onMusicPlayCompleted(int effectid);
    void onJoinChannelFailed(String channelId, long userId);
    void onPushChangeStreamUrl(String pushUrl);
    void onAudioVolumeIndication(AudioVolumeWeight[] weights,
                                 int totalVolume);

    /**
     * token相关
     */
    void onRequestChannelKey();
    void onTokenPrivilegeWillExpire(String token);
    void onConnectionLost();

    void onCVDownloadFinish();

    void onCVDownloadFailed(int result);

    void onCVDownloadStart();

    void onReceivedFirstVideoFrame(long userId,int width, int height);

    void onVideoChannelAdded(long userId, SurfaceView surfaceView, int width, int height);

    /**
     * Removal identifies the channel by userId alone, so a listener that kept the SurfaceView from
     * onVideoChannelAdded must look it up by that id.
     */
    void onVideoChannelRemove(long userId, int reason);

    void onRecvUserInfo(MMLiveTranscoding transcoding);
    void onPushLevelChange(int oldlevel,int newlevel);
}
