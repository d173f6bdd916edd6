// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.api;

import java.util.ArrayList;

/** Callbacks the 3T conference engine makes to its client. */
public interface EnterConfApiCallback {
    class GSVideoStats {
        public long userId;
        public int bitrate;
        public int fps;
    }

    class GSAudioStats {
        public long userId;
        public int lossRate;
    }

    void onFirstRemoteVideoDecoded(String s, int i, int i1);
    void reportMediaServerIp(String streamid, String serverip);
    void reportUseRtpRtcp(boolean audioUseRtpRtcp, boolean videoUseRtpRtcp);
    void firstAudioFrameDecoded(long uid);
    void onUserRoleChanged(long uid, int role);
    void onReportLocalVideoStats(GSVideoStats localstats);
    void onReportLocalVideoLossRate(float lossrate);
    void onReportRemoteVideoStats(ArrayList<GSVideoStats> remoteStatses);
    void onReportRemoteAudioStats(ArrayList<GSAudioStats> list);
    void onReportAudioLevelAll(android.util.LongSparseArray<EnterConfApi.AudioLevel> audioLevels);
    void receiveH264Sei(byte[] sei, long userId, String tag);
    void onEnterRoom(int errNo, int detailErrno);
    void onExitRoom();
    void onMemberEnter(long sessionId, long userid, String deviceInfo, int userRole, int memberFlag);
    void onMemberExit(long sessionId, long userid, int reason);
    void onSetAudioCodecParams(int sampleRate, int bitrate);
    void onKickedOut(long sessionId, long operUserId, long userId, int reason);
    void onDisconnected(String uuid, int userId);
    void onAudioMuted(boolean isAudioMuted, long userId);
    void onVideoMuted(boolean isVideoMuted, long userId);
    void onRecvCustomizedAudioMsg(String msg);
    void onAnchorEnter(long roomid, long anchorid, String anchorname, int errcode);
    void onAnchorExit(long roomid, long anchorid);
    void onAnchorLinkResponse(long roomid, long anchorid);
    void onAnchorUnlinkResponse(long roomid, long anchorid, int error);
    void onApplySpeakPermission(long userid);
    void onGrantPermissionCallback(long userid, int error, int grant);
    void onRequestChannelKey();
    void onRenewChannelKeyResult(int i);
    void onReconnectTimeout();
    void onAudioLevelReport(long userId, int encLevel, int decLevel);
    void onConfChairmanChanged(long oldChairman, long newChairman);
    void onMediaSending();
    void OnVideoMixerCreate(String url);
    void onVideoaDualStreamEnabled(boolean enabled, long elapsed);
    void onSetSubVideoPosRation(long main, long sub, String isRace, double width, double height, double offsetX, double offsetY);
    void onSetSei(long uid, String sei);
    void onUpdateRtmpStatus(long uid, String url, boolean status);
    void onReceiveLyric(long uid, String lyric);
    void onRecvCustomizedMsg(long uid, String message);
    void onRecvCustomizedVideoMsg(String message);
    void onMixAudioLevelReport(long uid, int recordAudioLevel, int playoutAudioLevel);
}
