// Stand-in for the maker's media config/log library (com.talvetra.medialog), not served on any registry: only the members this project calls; nothing is fetched or uploaded.
package com.talvetra.medialog;

/** The user identity sent with media config and log requests. */
public class MediaCfgParams {
    private String appid;
    private String userid;
    private String roomid;
    private int provider;
    private int businessType;

    public void setAppid(String appid) { this.appid = appid; }
    public void setUserid(String userid) { this.userid = userid; }
    public void setRoomid(String roomid) { this.roomid = roomid; }
    public void setProvider(int provider) { this.provider = provider; }
    public void setBusinessType(int businessType) { this.businessType = businessType; }
}
