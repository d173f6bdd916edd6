// Stand-in for the Photon push client's pass-through message (not served on Maven): a data message handed to the app without a notification.
package com.galravan.photon.push.msg;

public class MoMessage {
    public final String id;
    public final String text;

    public MoMessage(String id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public String toString() {
        return "MoMessage{id='" + id + "', text='" + text + "'}";
    }
}
