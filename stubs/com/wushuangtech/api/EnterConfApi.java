// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.api;

import android.content.Context;

/**
 * The 3T conference engine. Every call is accepted and ignored; enterRoom answers false, as an
 * engine with no connection would.
 */
public class EnterConfApi {
    public enum RoomMode {
        ROOM_MODE_LIVE, ROOM_MODE_COMMUNICATION, ROOM_MODE_GAME, ROOM_MODE_MANUAL
    }

    public static class AudioLevel {
        public int audioLevel;
    }

    public static class VideoPosRation {
        public float x;
        public float y;
        public float w;
        public float h;
    }

    private static final EnterConfApi sInstance = new EnterConfApi();
    private EnterConfApiCallback mCallback;

    public static EnterConfApi getInstance() { return sInstance; }

    public void setup(String appId, Context context, int mode) {}
    public void setup(String appId, Context context, boolean enableChorus, int logLevel, String logPath) {}
    public void teardown() {}
    public void setEnterConfApiCallback(EnterConfApiCallback callback) { mCallback = callback; }
    public boolean enterRoom(String channelKey, long userId, long sessionId, int userRole, String rtmpUrl) { return false; }
    public void exitRoom() {}
    public void exitRoom(boolean force, int reason) {}
    public String getVersion() { return ""; }
    public void enableCrossRoom(boolean enable) {}
    public void setRoomMode(RoomMode mode) {}
    public void setRoomMode(RoomMode mode, boolean useServerAudioMixer) {}
    public void setVideoMixerParams(int bitrateKbps, int width, int height, int fps) {}
    public void setAudioMixerParams(int bitrateKbps, int sampleRate, int channels) {}
    public void setVideoMixerBackgroundImgUrl(String url) {}
    public void mixAndSetSubVideoPos(long userId, String deviceId, boolean add, VideoPosRation ration) {}
    public void muteLocalVideo(boolean mute) {}
    public void muteLocalAudio(boolean mute) {}
    public void muteRemoteAudio(long userId, boolean mute) {}
    public void muteAllRemoteAudio(boolean mute) {}
    public void muteAllRemoteVideo(boolean mute) {}
    public void enableAudio(boolean enable) {}
    public void changeUserRole(int role) {}
    public void applySpeakPermission(boolean apply) {}
    public void grantSpeakPermission(long userId) {}
    public void subscribeOhterRoom(long roomId) {}
    public void unSubscribeOtherRoom(long roomId) {}
    public void linkOtherAnchor(long sessionId, long userId) {}
    public void unlinkOtherAnchor(long sessionId, long userId, String deviceId) {}
    public void openDualVideo(int streamType) {}
    public void closeDualVideo(int streamType) {}
    public void enableDualVideoStream(boolean enable) {}
    public void openDeviceVideo(long userId, String deviceId) {}
    public void closeDeviceVideo(long userId, String deviceId) {}
    public void setAudioQualityProfile(int profile) {}
    public void updateRtmpUrl(String url) {}
    public void setReconnectTimeoutSeconds(int seconds) {}
    public void setSei(String sei, String masterSei) {}
    public void setAudioLevelReportInterval(int interval) {}
    public void uploadLocalVideo(boolean upload) {}
    public void sendCustomizedAudioMsg(String msg) {}
    public void adjustRemoteUserVolumeScale(long userId, float scale) {}
    public void adjustSpeakerVolumeScale(float scale) {}
    public void setForceChangeAudioRouter(boolean usbHeadset, boolean bluetoothHeadset) {}
    public void renewChannelKey(String channelKey) {}
    public void setSpeakerphoneOn(boolean on) {}
}
