/*
 * Drives Meizu's push SDK for the app's push bridge, taking the app id and key from the
 * application's manifest meta-data at construction. register registers with the SDK and then
 * switches push on for the current push id; unregister reverses this, switching push off before
 * unregistering. The bridge is held in a static field, so the most recently built engine's bridge
 * is the one visible statically.
 */
package com.galravan.photon.push.thirdparty.meizu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galravan.photon.push.thirdparty.IPushBridge;
import com.galravan.photon.push.thirdparty.IPushEngine;
import com.galravan.photon.push.thirdparty.PushLogger;
import com.galravan.photon.push.thirdparty.ThirdPartyEventReporter;
import com.meizu.cloud.pushsdk.PushManager;

public class MeizuPushEngine implements IPushEngine {

    private static final String MEIZU_PUSH_APP_ID = "photon.thirdpush.meizu.appid";
    private static final String MEIZU_PUSH_APP_KEY = "photon.thirdpush.meizu.appkey";

    /**
     * Static, so a later engine's constructor overwrites it for every instance, while appKey stays
     * per instance.
     */
    private static int appId;
    private String appKey;

    private Context context;
    public static IPushBridge iPushBridge;

    public MeizuPushEngine(IPushBridge iPushBridge) {
        this.iPushBridge = iPushBridge;
        context = this.iPushBridge.getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // The id is read as a string and parsed; only NameNotFoundException is caught, so a
            // non-numeric id throws NumberFormatException out of the constructor.
            appId = Integer.parseInt(bundle.getString(MEIZU_PUSH_APP_ID));
            appKey = bundle.getString(MEIZU_PUSH_APP_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            PushLogger.printStack(e);
        }
    }

    @Override
    public void clearNotify() {
        PushManager.clearNotification(this.context);
    }

    @Override
    public void register() {
        ThirdPartyEventReporter.logReg("meizu");
        PushManager.register(this.context, String.valueOf(appId), appKey);

        // turn the push function on
        PushManager.switchPush(this.context, String.valueOf(appId), appKey, PushManager.getPushId(this.context), 1,
                true);
    }

    @Override
    public void unregister() {

        // turn the push function off, then push notifications are no longer received
        PushManager.switchPush(context, String.valueOf(appId), appKey, PushManager.getPushId(context), 1,
                false);
        PushManager.unRegister(context, String.valueOf(appId), appKey);
    }
}
