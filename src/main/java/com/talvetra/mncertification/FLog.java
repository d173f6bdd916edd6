package com.talvetra.mncertification;

import android.util.Log;

/** Logs the certification screen's flow (camera and lifecycle steps). */
public final class FLog {
    private FLog() {
    }

    public static void log(String tag, String msg) {
        Log.i(MNLogger.TAG + " " + tag, msg);
    }
}
