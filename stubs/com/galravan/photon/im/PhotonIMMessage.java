// Stand-in for the Photon IM SDK's message (maker's SDK, not served): one message as the app
// stores and sends it.
package com.galravan.photon.im;

import com.galravan.photon.im.messagebody.PhotonIMBaseBody;
import com.galravan.photon.im.messagebody.PhotonIMTextBody;

public class PhotonIMMessage {
    public String id;
    /** The other side of the conversation (for a received message, its sender). */
    public String chatWith;
    public int chatType;
    public String from;
    public String to;
    public long time;
    /** 0 default, 1 recalled, 2 sending, 3 failed, 4 sent. */
    public int status;
    public int messageType;
    public PhotonIMBaseBody body;

    public PhotonIMMessage() {
    }

    PhotonIMMessage copy() {
        PhotonIMMessage m = new PhotonIMMessage();
        m.id = id;
        m.chatWith = chatWith;
        m.chatType = chatType;
        m.from = from;
        m.to = to;
        m.time = time;
        m.status = status;
        m.messageType = messageType;
        m.body = body instanceof PhotonIMTextBody ? new PhotonIMTextBody(((PhotonIMTextBody) body).content) : body;
        return m;
    }

    String textContent() {
        return body instanceof PhotonIMTextBody ? ((PhotonIMTextBody) body).content : null;
    }
}
