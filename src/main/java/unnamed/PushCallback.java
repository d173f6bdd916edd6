/*
 * Push receiver that turns a notification click into a broadcast carrying the notification as
 * JSON, and logs each notification shown. It ignores token and command callbacks. Four of the five
 * vendor-channel checks return true and one returns false.
 */
package unnamed;

import android.content.Intent;

import com.galravan.photon.push.PushMessageReceiver;
import com.galravan.photon.push.msg.MoMessage;
import com.galravan.photon.push.notification.MoNotify;
import com.dorrelix.qiaoqiao.MainApplication;

public class PushCallback extends PushMessageReceiver {

  public final MainApplication application;

  public PushCallback(MainApplication appContext) {
        application = appContext;
    }

    @Override
    public void onToken(int type, String token, String extra) {

    }

    @Override
    public void onCommand(int code, int message,String extra) {

    }

    @Override
    public void onReceivePassThroughMessage(MoMessage moMessage) {
        // Passes pass-through messages to the base receiver unchanged.
        super.onReceivePassThroughMessage(moMessage);
    }

    @Override
    public boolean onNotificationMessageClicked(MoNotify notify) {
        String s = notify.toJson();
        // Receivers must listen for action "NotifyClicked" and read the JSON from the "infoData"
        // extra.
        Intent intent = new Intent("NotifyClicked");
        intent.putExtra("infoData",s);
        application.broadcastManager.sendBroadcast(intent);

        // The base receiver's return value is used as the result.
        return super.onNotificationMessageClicked(notify);
    }

    @Override
    public boolean onNotificationShow(MoNotify notify) {
        AppLogger.log("MainApplication","notify:"+notify.toString());

        return super.onNotificationShow(notify);

    }

    /**
     * This is the only vendor channel reported as closed.
     */
    @Override
    public boolean isMeizuPushOpen() {
        return false;
    }

    @Override
    public boolean isOppoPushOpen() {
        return true;
    }

    @Override
    public boolean isHuaweiPushOpen() {
        return true;
    }

    @Override
    public boolean isVivoPushOpen() {
        return true;
    }

    @Override
    public boolean isMiPushOpen() {
        return true;
    }
}
