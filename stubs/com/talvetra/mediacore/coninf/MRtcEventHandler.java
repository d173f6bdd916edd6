// Stand-in for the maker's RTC media core (com.talvetra.mediacore), not served on any registry: only the members this project calls; it does no media work.
package com.talvetra.mediacore.coninf;

public interface MRtcEventHandler {
    void onJoinChannelSuccess(String channel, long uid, int elapsed);
    void onJoinChannelfail(String channel, long uid, int elapsed);
    void onConnectionLost();
    void onUserOffline(long uid, int reason);
    void onFirstRemoteVideoDecoded(long uid, int width, int height, int elapsed);
    void onError(int errorCode);
    void onWarning(int warnCode);
    void onAudioMixingFinished();
    void onUserMuteAudio(int uid, boolean muted);
    void onUserMuteVideo(int uid, boolean muted);
}
