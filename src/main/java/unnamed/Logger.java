package unnamed;

import android.util.Log;

/**
 * Debug log switched on by ApiClient (debugEnabled); every call writes at debug level while it is
 * on and nothing while it is off.
 */
public final class Logger {
    public static boolean debugEnabled = false;

    private Logger() {
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }
}
