package com.dorviria.xscan.app;

import android.content.Context;

/**
 * The application context the scanner's helpers read (model and image files, device id). Set by
 * MNScanner.init.
 */
public final class MAppContext {
    private static volatile Context sContext;

    private MAppContext() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
