// Stand-in for the Rifle crash-reporting SDK (not served on Maven): init only remembers that it ran; no crash reports are collected or sent.
package com.mm.rifle;

import android.content.Context;

public final class Rifle {
    private static volatile boolean initialized;

    private Rifle() {
    }

    public static void init(Context context, String appKey, boolean debug) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
