// Stand-in for the Rifle crash-reporting SDK (not served on Maven): init does nothing; no crash reports are collected or sent.
package com.mm.rifle;

import android.content.Context;

public final class Rifle {
    private Rifle() {
    }

    public static void init(Context context, String appKey, boolean debug) {
    }
}
