// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.util;

import android.util.Log;

/** The camera core's log. */
public class Log4Cam {
    private static final String TAG = "Log4Cam";

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void printStackTrace(Throwable t) { Log.e(TAG, Log.getStackTraceString(t)); }
}
