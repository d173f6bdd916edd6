// Stand-in for the Photon push client (not served on Maven): registration and alias are kept in memory; clicks are not logged anywhere; a test delivers notification clicks to the registered receiver as the push service would.
package com.galravan.photon.push;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.galravan.photon.push.notification.MoNotify;

import java.net.URISyntaxException;

public final class PhotonPushManager {
    /** Extra that marks an intent opened from a push notification: the notification's id. */
    public static final String EXTRA_NOTIFY_ID = "photon_push_notify_id";

    private static final PhotonPushManager INSTANCE = new PhotonPushManager();

    private String appId;
    private PushMessageReceiver receiver;
    private boolean registered;
    private String alias;

    private PhotonPushManager() {
    }

    public static PhotonPushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the client for this process: not registered, no alias. */
    public synchronized void init(Application application, String appId, PushMessageReceiver receiver) {
        this.appId = appId;
        this.receiver = receiver;
        this.registered = false;
        this.alias = null;
    }

    /** Registers this device; without init there is no app id to register with. */
    public synchronized void register() {
        if (appId == null) {
            return;
        }
        registered = true;
    }

    public synchronized void setAlias(String alias) {
        this.alias = alias;
    }

    /** Logs the click when the intent was opened from a push notification: nothing is sent. */
    public synchronized void logPushClick(Intent intent) {
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    public synchronized String getAlias() {
        return alias;
    }

    /**
     * The user taps a notification: the receiver is told, and unless it handled the click, the
     * intent the push client opens is returned (the notification's action, marked with its id).
     *
     * @return the intent to open, or null when the receiver handled the click
     */
    public Intent deliverNotificationClick(MoNotify notify) throws URISyntaxException {
        PushMessageReceiver target = registeredReceiver();
        if (target.onNotificationMessageClicked(notify)) {
            return null;
        }
        Intent intent = TextUtils.isEmpty(notify.action) ? new Intent() : Intent.parseUri(notify.action, 0);
        intent.putExtra(EXTRA_NOTIFY_ID, notify.id);
        return intent;
    }

    private synchronized PushMessageReceiver registeredReceiver() {
        if (receiver == null || !registered) {
            throw new IllegalStateException("push client is not registered");
        }
        return receiver;
    }
}
