/*
 * Reads device facts through two system properties and the current network. Property values come
 * by reflection on the hidden android.os.SystemProperties class, and the network label comes from
 * the context MNFCService holds. Each method returns a fallback value instead of passing an
 * exception on.
 */
package com.talvetra.mncertification.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.talvetra.mncertification.MNFCService;

import java.lang.reflect.Method;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Whether the system is Xiaomi's MIUI (it sets ro.miui.ui.version.name). */
    public static boolean isMIUI() {
        // A missing property or a failed read gives null, which isEmpty counts as absent, so the
        // answer is false.
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    /** MIUI marks notch screens with ro.miui.notch = 1. */
    public static boolean isNotchScreenForMiUi() {
        return "1".equals(systemProperty("ro.miui.notch"));
    }

    /** The active network's kind ("WIFI", "MOBILE" ...), "none" without one, "unknown" before init. */
    @SuppressWarnings("deprecation")
    public static String netWorkDescrip() {
        Context context = MNFCService.getInstance().getContext();
        if (context == null) {
            return "unknown";
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager is handled like having no active network and reports "none".
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getTypeName();
        } catch (SecurityException e) {
            return "unknown";
        }
    }

    private static String systemProperty(String key) {
        try {
            // The class is not in the public SDK, so its static get(String) is looked up by
            // reflection. A missing class or method, or a blocked call, ends in the catch and
            // gives null.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
