/*
 * Implements every engine pusher callback as a log-only handler through MDLog, so it can act as a
 * default listener or as a base whose methods are overridden one by one. Failures, connection
 * loss, join failure, member mute changes and video channel changes log at error level. Push,
 * buffer, download-progress, first-frame and channel membership events log at verbose, and music,
 * effect, token, volume, SEI and stream-URL events log at debug. No state is kept and no call
 * order is needed, since each method only formats its arguments; onRecvUserInfo and
 * onCameraRawData have empty bodies.
 */
package com.talvetra.momomediaext.adapter;

import android.view.SurfaceView;

import com.galravan.mdlog.MDLog;
import com.talvetra.mediacore.audio.AudioVolumeWeight;
import com.talvetra.momomediaext.interfaces.IMMLiveEnginePusherListener;
import com.talvetra.momomediaext.utils.MMLiveRoomParams.MMLivePushType;
import com.talvetra.momomediaext.utils.MMLiveTranscoding;

public class MMLiveEnginePusherListener implements IMMLiveEnginePusherListener {
    /**
     * Tag passed to every MDLog call below, so all of this class's output can be filtered by one
     * string.
     */
    private static final String TAG = "MMLiveEnginePusherListener";

    @Override
    public void onCVDownloadStart() {
        MDLog.v(TAG, "onCVDownloadStart: ");
    }

    @Override
    public void onCVDownloadFinish() {
        MDLog.v(TAG, "onCVDownloadFinish: ");
    }

    @Override
    public void onCVDownloadFailed(int code) {
        // The code argument is not put in the message, so the log shows only that a download
        // failed.
        MDLog.e(TAG, "onCVDownloadFailed: ");
    }

    @Override
    public void onEnginePushStarting(MMLivePushType type, int errCode) {
        // type is dereferenced through toString, so a non-null push type is required here and in
        // every callback below that logs it; errCode is not logged.
        MDLog.v(TAG, "onEnginePushStarting:" + type.toString());
    }

    @Override
    public void onEnginePushStopped(MMLivePushType type, int errCode) {
        MDLog.v(TAG, "onEnginePushStopped:" + type.toString());
    }

    @Override
    public void onEnginePushFailed(MMLivePushType type, int code, int extra) {
        // Both numeric codes are printed, as what and extra, unlike the starting and stopped
        // callbacks, which drop errCode.
        MDLog.e(TAG, "onEnginePushFailed:" + type.toString() + ", what:" + code + ", extra:" + extra);
    }

    @Override
    public void onEnginePushReplaced(MMLivePushType type, int errCode) {
        MDLog.v(TAG, "onEnginePushReplaced:" + type.toString());
    }

    @Override
    public void onEngineBufferStart(MMLivePushType type, int errCode) {
        MDLog.v(TAG, "onEngineBufferStart:" + type.toString());
    }

    @Override
    public void onEngineBufferStopped(MMLivePushType type, int errCode) {
        MDLog.v(TAG, "onEngineBufferStopped:" + type.toString());
    }

    @Override
    public void onLocalJoinChannel(String channel, long uid, MMLivePushType type) {
        // The message label reads onHostJoinChannel, not the method name, so search logs by that
        // text; the push type is not printed.
        MDLog.v(TAG, "onHostJoinChannel: channel:" + channel + "， uid：" + uid);
    }

    @Override
    public void onLocalLeaveChannel(long uid, int reason, MMLivePushType type) {
        // Logged under the label onHostLeaveChannel; the push type is not printed.
        MDLog.v(TAG, "onHostLeaveChannel: reason:" + reason + "， uid：" + uid);
    }

    @Override
    public void onReceivedFirstVideoFrame(long uid, int width, int height) {
        MDLog.v(TAG, "onReceivedFirstVideoFrame, uid:" + uid + ",width:" + width + ",height:" + height);
    }

    @Override
    public void onConnectionLost() {
        MDLog.e(TAG, "onConnectionLost: ");
    }

    @Override
    public void onMemberJoinChannel(String channel, long uid, MMLivePushType type) {
        MDLog.v(TAG, "onMemberJoinChannel: channel:" + channel + "， uid：" + uid);
    }

    @Override
    public void onMemberLeaveChannel(long uid, int reason, MMLivePushType type) {
        MDLog.v(TAG, "onMemberLeaveChannel: reason:" + reason + "， uid：" + uid);
    }

    @Override
    public void onMemberVideoMuted(long uid, boolean stop) {
        // Logged under the label onUserMuteVideo, with stop printed as the muted flag.
        MDLog.e(TAG, "onUserMuteVideo: uid:" + uid + ", muted:" + stop);
    }

    @Override
    public void onMemberAudioMuted(long uid, boolean stop) {
        MDLog.e(TAG, "onUserMuteAudio: uid:" + uid + ", muted:" + stop);
    }

    @Override
    public void onVideoChannelAdded(long uid, SurfaceView v, int width, int height) {
        // The SurfaceView's hashCode tells surfaces apart across log lines; v must be non-null or
        // this line throws NullPointerException.
        MDLog.e(TAG, "onVideoChannelAdded: uid:" + uid + ", surface:" + v.hashCode() + ", width:" + width + ", height:" + height);
    }

    @Override
    public void onVideoChannelRemove(long uid, int reason) {
        MDLog.e(TAG, "onVideoChannelRemove: uid:" + uid + ",reason:" + reason);
    }

    @Override
    public void onJoinChannelFailed(String channel, long uid) {
        MDLog.e(TAG, "onJoinChannelFailed: chanenl:" + channel + ",uid:" + uid);
    }

    @Override
    public void onRecvUserInfo(MMLiveTranscoding userinfo) {
    }

    @Override
    public void onEngineError(MMLivePushType type, int what, int extra) {
        MDLog.e(TAG, "onEngineError: rtcType:" + type.toString() + ",what:" + what + ",extra:" + extra);
    }

    @Override
    public void onHeartBeat(String token, String url, String key) {
        // Only the URL is written; token and key stay out of the log.
        MDLog.d(TAG, "onHeartBeat: " + url);
    }

    @Override
    public void onMusicPlayError(int error) {
        MDLog.d(TAG, "onMusicPlayError: " + error);
    }

    @Override
    public void onMusicPlayCompleted(int id) {
        MDLog.d(TAG, "onMusicPlayCompleted: " + id);
    }

    @Override
    public void onEffectPlayError(int error) {
        MDLog.d(TAG, "onEffectPlayError: " + error);
    }

    @Override
    public void onEffectPlayCompleted(int soundId, int error) {
        // Only the error code is logged; soundId is not printed.
        MDLog.d(TAG, "onEffectPlayCompleted: " + error);
    }

    @Override
    public void onPushLevelChange(int level, int width) {
        MDLog.d(TAG, "onPushLevelChange: " + level + " " + width);
    }

    @Override
    public void onRequestChannelKey() {
        MDLog.d(TAG, "onRequestChannelKey");
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        MDLog.d(TAG, "onTokenPrivilegeWillExpire");
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeWeight[] speakers, int totalVolume) {
        // Only the total volume is logged; the speakers array is never read, so null or empty
        // arrays are accepted.
        MDLog.d(TAG, "onAudioVolumeIndication: " + totalVolume);
    }

    @Override
    public void onReceiveSEI(String info) {
        // The SEI text itself is not written, only the event name.
        MDLog.d(TAG, "onReceiveSEI: ");
    }

    @Override
    public void onPushChangeStreamUrl(String url) {
        MDLog.d(TAG, "onPushChangeStreamUrl: " + url);
    }

    @Override
    public void onCameraRawData(byte[] data, int width, int height) {
        
    }

    
}
