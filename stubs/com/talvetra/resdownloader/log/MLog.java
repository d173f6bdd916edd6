// Stand-in for the maker's model resource downloader (com.talvetra.resdownloader), not served on any registry: only the members this project calls; logs to logcat.
package com.talvetra.resdownloader.log;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printErrStackTrace(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
