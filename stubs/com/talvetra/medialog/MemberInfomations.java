// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog;

/** What the log keeps about one conference member. */
public class MemberInfomations {
    private final long userId;
    private final int userRole;
    private boolean firstVideoData;
    private boolean audioOnly;
    private int errorCode;

    public MemberInfomations(long userId, int userRole) {
        this.userId = userId;
        this.userRole = userRole;
    }

    public int getUserRole() { return userRole; }
    public void setFirstVideoData(boolean value) { firstVideoData = value; }
    public boolean isAlreadyGetFirstVideoData() { return firstVideoData; }
    public void setAudioOnly(boolean value) { audioOnly = value; }
    public void setErrorCode(int code) { errorCode = code; }
}
