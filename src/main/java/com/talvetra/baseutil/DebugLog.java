package com.talvetra.baseutil;

import android.util.Log;

/** The media SDK's debug log; pf lines are performance traces. */
public class DebugLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void pf(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
