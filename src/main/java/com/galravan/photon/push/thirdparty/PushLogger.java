/*
 * Writes the vendor push channels' messages to android.util.Log under one fixed tag, at info,
 * warning or error level.
 */
package com.galravan.photon.push.thirdparty;

import android.util.Log;

/**
 * Log of the vendor push channels, over android.util.Log.
 */
public final class PushLogger {
    private static final String TAG = "PhotonPush";

    private PushLogger() {
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printStack(Exception e) {
        Log.e(TAG, "", e);
    }
}
