/*
 * Works out whether the screen has a notch, and how tall it is, by choosing a vendor-specific
 * probe from Build.MANUFACTURER (vivo, Huawei, OPPO, or MIUI via DeviceUtils). Devices that match
 * none of these are treated as having no notch. The notch flag and the notch height are cached in
 * static fields under one shared lock, and volatile flags mark when each value is ready.
 * getNotchHeight calls isNotchScreen first. It then takes the height from the Huawei notch-size
 * API or from the status bar height. The Android context comes from the MNFCService singleton.
 */
package com.talvetra.mncertification.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;

import com.galravan.mdlog.MDLog;
import com.talvetra.mncertification.MNFCService;

import java.lang.reflect.Method;

public class GameNotchScreenUtil {
    public static final String TAG = GameNotchScreenUtil.class.getSimpleName();

    private static boolean isNotchScreen = false;
    /**
     * Once set, later calls skip the vendor probes and reuse the cached isNotchScreen.
     */
    private static volatile boolean isNotchScreenValueInited = false;

    private static int notchHeight = 0;
    private static volatile boolean isNotchHeightValueInited = false;

    private static final Object obj = new Object();

    public static boolean isNotchScreen() {
        if (!isNotchScreenValueInited) {
            synchronized (obj) {
                String manufacturer = Build.MANUFACTURER;
                if ("vivo".equalsIgnoreCase(manufacturer)) {
                    isNotchScreen = hasNotchInScreenForVivo();
                } else if ("huawei".equalsIgnoreCase(manufacturer)) {
                    Context context = MNFCService.getInstance().getContext();
                    // This return happens before the ready flag is set, so detection runs again on
                    // the next call.
                    if (context == null)
                        return false;
                    isNotchScreen = hasNotchInScreenForHuawei(context);
                } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                    isNotchScreen = hasNotchInScreenForOppo();
                } else if (DeviceUtils.isMIUI()) {
                    isNotchScreen = DeviceUtils.isNotchScreenForMiUi();
                } else {
                    isNotchScreen = false;
                }
            }
            isNotchScreenValueInited = true;
        }

        MDLog.i(TAG, "isNotchScreen = " + isNotchScreen);
        return isNotchScreen;
    }

    public static int getNotchHeight() {
        Context context = MNFCService.getInstance().getContext();
        if (context == null)
            return 0;

        // The height is probed only when a notch was detected; otherwise the cached height is
        // reset to 0 on every call.
        if (isNotchScreen()) {
            if (!isNotchHeightValueInited) {
                synchronized (obj) {
                    String manufacturer = Build.MANUFACTURER;
                    if ("huawei".equalsIgnoreCase(manufacturer)) {
                        // Element 1 of the Huawei size pair is taken as the height; a failed
                        // lookup yields {0, 0} and so 0.
                        notchHeight = getNotchSizeForHuawei(context)[1];
                    } else {
                        notchHeight = getStatusBarHeight(context);
                    }
                    isNotchHeightValueInited = true;
                }
            }
        } else {
            notchHeight = 0;
        }
        MDLog.i(TAG, "getNotchHeight height = " + notchHeight);
        return notchHeight;
    }

    /**
     * Cached status bar height in pixels; -1 means not yet computed.
     */
    private static int statusHeight = -1; //状态栏高度

    public static int getStatusBarHeight(Context context) {
        //将结果缓存，以便不用每次都重新计算
        if (statusHeight != -1) {
            return statusHeight;
        }

        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        statusHeight = context.getResources().getDimensionPixelSize(resourceId);

        // When the resource gives 0, 25dp is converted for the current density; for example,
        // density 2.75 gives 68.75, which rounds to 69 pixels.
        if (statusHeight == 0) {
            int defaultValue = 25; //无法获取状态栏高度时，默认值为 25dp
            statusHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultValue, context.getResources().getDisplayMetrics()));
        }
        return statusHeight;
    }

    /**
     * OPPO exposes the notch as a system feature, so no reflection is needed here.
     */
    private static boolean hasNotchInScreenForOppo() {
        Context context = MNFCService.getInstance().getContext();
        if (context == null)
            return false;
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Looks up FtFeature by reflection and calls its isFeatureSupport with 0x20; a missing class
     * or method, a null reply or any exception all give false.
     */
    private static boolean hasNotchInScreenForVivo() {
        boolean ret = false;
        try {
            Class<?> FtFeature = Class.forName("android.util.FtFeature");
            if (FtFeature == null) {
                return ret;
            }
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            if (get == null) {
                return ret;
            }
            Boolean ft = (Boolean) get.invoke(FtFeature, 0x20);
            if (ft == null) {
                return ret;
            }
            ret = ft;
            return ft;
        } catch (Exception e) {

        }
        return ret;
    }
    /**
     * Loads HwNotchSizeUtil through the context class loader and calls its static
     * hasNotchInScreen; any failure, down to a Throwable, gives false.
     */
    private static boolean hasNotchInScreenForHuawei(Context context) {
        try {
            Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            MDLog.w(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            MDLog.w(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            MDLog.w(TAG, "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return false;
    }
    /**
     * Uses the same reflective lookup as hasNotchInScreenForHuawei but calls getNotchSize,
     * returning {0, 0} on any failure.
     */
    private static int[] getNotchSizeForHuawei(Context context) {
        int[] ret = {0, 0};
        try {
            Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return  (int[])get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            MDLog.w(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            MDLog.w(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            MDLog.w(TAG, "getNotchSize Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * Returns true only when the global setting force_black equals 1; below API 17, or without a
     * context, it returns false.
     */
    public static boolean isForceHideNotch() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Context context = MNFCService.getInstance().getContext();
            if (context == null)
                return false;

            ret = (Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 1);
        }
        return ret;
    }
}
