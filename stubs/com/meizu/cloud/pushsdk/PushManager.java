// Stand-in for Meizu's push SDK PushManager (not served on Maven): no Meizu push service here, so calls do nothing and there is no push id.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public final class PushManager {
    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    /** No push id: the device never registered with Meizu. */
    public static String getPushId(Context context) {
        return null;
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean switcher) {
    }

    public static void clearNotification(Context context) {
    }
}
