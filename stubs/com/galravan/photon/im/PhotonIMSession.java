// Stand-in for the Photon IM SDK's session (maker's SDK, not served): one conversation row of the
// local database.
package com.galravan.photon.im;

import java.util.HashMap;
import java.util.Map;

public class PhotonIMSession {
    public int chatType;
    public String chatWith;
    /** App-defined values, kept as given. */
    public Map<String, String> extra;
    /** Text of the last message saved in this conversation. */
    public String lastMsgContent;
    public int lastMsgStatus;
    public String lastMsgId;
    public long lastMsgTime;
    public int unreadCount;

    public PhotonIMSession() {
    }

    PhotonIMSession copy() {
        PhotonIMSession s = new PhotonIMSession();
        s.chatType = chatType;
        s.chatWith = chatWith;
        s.extra = extra == null ? null : new HashMap<>(extra);
        s.lastMsgContent = lastMsgContent;
        s.lastMsgStatus = lastMsgStatus;
        s.lastMsgId = lastMsgId;
        s.lastMsgTime = lastMsgTime;
        s.unreadCount = unreadCount;
        return s;
    }
}
