// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog;

/** Receive statistics of one conference member, as written into the pull log. */
public class MemberStatistics {
    public final long userId;
    public long flags;
    public long receiveSize;
    public long aReceiveSize;
    public long vReceiveSize;
    public int audioBitrate;
    public int videoBitrate;
    public int videoFramerate;
    public int videoWidth;
    public int videoHeight;
    public int audioDelay;
    public int videoDelay;
    public int video_delayEx;
    public int audioLost;
    public int videoLost;
    public int audioPlayLag;
    public int expandCount;
    public int expandCartonCount;
    private boolean audioMuted;
    private boolean videoMuted;

    public MemberStatistics(long userId) {
        this.userId = userId;
    }

    public MemberStatistics(long userId, long flags) {
        this.userId = userId;
        this.flags = flags;
    }

    public void onUserMuteAudio(boolean muted) { audioMuted = muted; }
    public void onUserMuteVideo(boolean muted) { videoMuted = muted; }

    public String getInfo() {
        return userId + "," + receiveSize + "," + videoWidth + "x" + videoHeight + "," + videoFramerate
                + "," + audioDelay + "," + videoDelay + "," + audioLost + "," + videoLost;
    }
}
