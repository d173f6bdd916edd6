/*
 * Debug logging under one fixed tag: d writes only after setEnable(true), since the static flag
 * starts false, and joins its arguments with spaces. e always writes, adding the caller's tag
 * after the fixed one.
 */
package com.talvetra.mncertification;

import android.util.Log;

public class MNLogger {
    public static final String TAG = "lc_mn_certification";

    private static boolean DEBUG;

    public static void setEnable(boolean enable){
        DEBUG = enable;
    }

    public static void d(String... msg) {
        if (DEBUG) {
            Log.d(TAG, appendStr(msg));
        }
    }

    /**
     * Each piece is followed by one space, and null pieces become "null", so d("a", null) logs "a
     * null "; a null array itself logs "null ".
     */
    private static String appendStr(String... msg) {
        StringBuilder appendStr = new StringBuilder();
        if (msg == null) {
            return "null ";
        }

        for (String str : msg) {
            if (str == null) {
                appendStr.append("null");
            } else {
                appendStr.append(str.toString());
            }
            appendStr.append(" ");
        }

        return appendStr.toString();
    }

    public static void e(String tag, String msg) {
        // The logcat tag becomes "lc_mn_certification " plus the caller's tag, with no check of
        // the DEBUG flag.
        Log.e(MNLogger.TAG + " " + tag, msg);
    }

}
