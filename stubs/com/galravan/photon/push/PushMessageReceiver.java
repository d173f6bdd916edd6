// Stand-in for the Photon push client's receiver base (not served on Maven): the callbacks PhotonPushManager delivers to the app.
package com.galravan.photon.push;

import com.galravan.photon.push.msg.MoMessage;
import com.galravan.photon.push.notification.MoNotify;

public abstract class PushMessageReceiver {

    /** A push token was assigned for the given channel type. */
    public void onToken(int type, String token, String extra) {
    }

    public void onCommand(int code, int message, String extra) {
    }

    public void onReceivePassThroughMessage(MoMessage message) {
    }

    /** @return true when the app handled the click itself; false lets the push client open the app */
    public boolean onNotificationMessageClicked(MoNotify notify) {
        return false;
    }

    /** @return true when the app shows the notification itself; false lets the push client show it */
    public boolean onNotificationShow(MoNotify notify) {
        return false;
    }

    /** Vendor push channels are off unless the app turns them on. */
    public boolean isHuaweiPushOpen() {
        return false;
    }

    public boolean isMeizuPushOpen() {
        return false;
    }

    public boolean isMiPushOpen() {
        return false;
    }

    public boolean isOppoPushOpen() {
        return false;
    }

    public boolean isVivoPushOpen() {
        return false;
    }
}
