// Stand-in for the maker's wrapper of Tencent's live-room engine (com.dorviria.piplineext.tencent.OneSec), not served on any registry: only the members this project calls; no Tencent engine is present, so no room is entered and no media flows.
package com.dorviria.piplineext.tencent;

import android.content.Context;
import android.opengl.EGLContext;
import android.view.SurfaceView;

import com.tencent.adapter.TXILiveRoomAudioDelegateAdapter;
import com.tencent.iliveroom.TXILiveRoomDefine;
import com.tencent.iliveroom.TXILiveRoomVideoRenderDelegate;

import java.util.ArrayList;

/** The Tencent live room: enter/quit, publish, mixing and audio controls. */
public class OneSec {
    private final TXILiveRoomDefine.TXILiveRoomTranscodingConfig transcodingConfig = new TXILiveRoomDefine.TXILiveRoomTranscodingConfig();
    private final ArrayList<TXILiveRoomDefine.TXILiveRoomMixUser> mixUsers = new ArrayList<>();
    private OneSecListener listener;

    public OneSec(Context context, long accountType, long sdkAppId) {}

    public String getSDKVersionStr() { return ""; }
    public void setLogPath(String path) {}
    public void setLiveRoomListener(OneSecListener listener) { this.listener = listener; }
    public void setAudioDelegate(TXILiveRoomAudioDelegateAdapter delegate) {}
    public void setVideoRenderDelegate(long uid, TXILiveRoomVideoRenderDelegate delegate) {}
    public void enterSdkRoom(long sdkAppId, int userId, String roomId, int privilege, byte[] key, int role, boolean host,
                             int videoBitrate, String userSig, int audioProfile) {
        // No engine: entering fails at once.
        if (listener != null) {
            listener.onRoomEntered(roomId, -1, "no Tencent engine");
        }
    }
    public void quitRoom() {}
    public void destory() {}
    public void changeAVRole(boolean anchor) {}
    public void enableEncSmallVideoStream(boolean enable, TXILiveRoomDefine.TXILiveSize size, int fps, int bitrate) {}
    public void setCustomVideoParam(Object size, int bitrate) {}
    public void sendCustomVideoTexture(int textureId, int width, int height, int rotation, EGLContext context) {}
    public void startRemoteRender(long uid, SurfaceView view) {}
    public void setPriorRemoteVideoStreamType(int type) {}
    public void setRemoteVideoStreamType(String uid, int type) {}
    public void connectOtherRoom(String roomName, long userId) {}
    public void disconnectOtherRoom() {}
    public TXILiveRoomDefine.TXILiveRoomTranscodingConfig getTranscondingConfig() { return transcodingConfig; }
    public ArrayList<TXILiveRoomDefine.TXILiveRoomMixUser> getmMixUsers() { return mixUsers; }
    public void setMixTranscodingConfig(TXILiveRoomDefine.TXILiveRoomTranscodingConfig config) {}
    public void clearMixTranscodingConfig() {}
    public void setLocalMixConfig(TXILiveRoomDefine.TXILiveRoomLocalMixConfig config) {}
    public void clearLocalMixConfig() {}
    public void startPublishCDNStream(String url) {}
    public void stopPublishCDNStream() {}
    public void sendConferenceDate(String data) {}
    public void sendMessageEx(String msg) {}
    public void enableAudio(boolean enable) {}
    public void enableVideo(boolean enable) {}
    public void setMute(boolean mute) {}
    public void muteLocalAudio(boolean mute) {}
    public void muteLocalVideo(boolean mute) {}
    public void muteRemoteAudio(long uid, boolean mute) {}
    public void muteRemoteVideo(long uid, boolean mute) {}
    public void muteAllRemoteAudio(boolean mute) {}
    public void muteAllRemoteVideoStream(boolean mute) {}
    public void setAudioMode(int mode) {}
    public void setVolumeType(int type) {}
    public void setPlaybackVolume(float volume) {}
    public void setAudioVolumeIndication(int interval) {}
    public void setMasterAudioLevel(float level) {}
    public void setSlaveAudioLevel(float level) {}
    public void playEffectWithId(int soundId, String path, boolean publish, boolean loop) {}
    public void stopEffectWithId(int soundId) {}
    public void stopAllEffect() {}
    public void setEffectsVolume(double volume) {}
    public void setVolumeOfEffect(int soundId, double volume) {}
    public void playMusicWithUrl(String url, boolean loop, int startPos) {}
    public void pauseBGM() {}
    public void resumeBGM() {}
    public void stopMusic() {}
    public void setMusicPitch(int pitch) {}
    public long getMusicPos() { return 0; }
    public long getMusicDuration() { return 0; }
    public void setAudioExpandBlockThreshold(int threshold) {}
    public void setAudioExpandCountPerBlock(int count) {}
    public TXILiveRoomDefine.TXILiveRoomAVStatistic getAVStatistic() { return null; }
}
