package com.dorrelix.qiaoqiao.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.List;

import unnamed.ImageLoadUtilsKt;

/**
 * Screen, package and preference helpers. The SP params live in the app's default shared
 * preferences, beside the other app settings.
 */
public class CommonTools {

    /** Display density of the device. */
    public static float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static int dp2Px(float dp) {
        return (int) (dp * DENSITY + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenY(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The stored string, "" when none. */
    public static String getSPParams(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    /** The stored int, 0 when none. */
    public static int getSPIntParams(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    /** Stores an Integer as an int and anything else as its string. */
    public static void setSPParams(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The device id, or "" when the phone-state permission is not granted (from Android 10 it is
     * refused to ordinary apps).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Opens this app's page in the system settings. */
    public static void goToSettings(Context context) {
        ImageLoadUtilsKt.gotoSystemAppSettings(context);
    }

    /** Whether one of this app's processes is in the foreground. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
