package com.galravan.mdlog;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The SDKs' log. A line is written when its level is at least the set level and the console log
 * is open: through the XLogImpl given to setLogImp, else straight to android.util.Log. Messages
 * with arguments are String.format patterns.
 */
public final class MDLog {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    /** Any level at or above this one writes nothing (the SDKs set 7 to silence the log). */
    public static final int LEVEL_NONE = 5;

    private static volatile int level = LEVEL_VERBOSE;
    private static volatile boolean consoleLogOpen = true;
    private static volatile XLogImpl logImp;

    private MDLog() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void setLogImp(XLogImpl imp) {
        logImp = imp;
    }

    public static void v(String tag, String msg, Object... args) {
        log(LEVEL_VERBOSE, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        log(LEVEL_DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        log(LEVEL_INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        log(LEVEL_WARNING, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        log(LEVEL_ERROR, tag, msg, args);
    }

    public static void printErrStackTrace(String tag, Throwable tr) {
        log(LEVEL_ERROR, tag, Log.getStackTraceString(tr));
    }

    static int toAndroidPriority(int mdLevel) {
        switch (mdLevel) {
            case LEVEL_VERBOSE:
                return Log.VERBOSE;
            case LEVEL_DEBUG:
                return Log.DEBUG;
            case LEVEL_INFO:
                return Log.INFO;
            case LEVEL_WARNING:
                return Log.WARN;
            default:
                return Log.ERROR;
        }
    }

    private static void log(int msgLevel, String tag, String msg, Object... args) {
        if (msgLevel < level || !consoleLogOpen) {
            return;
        }
        String text = String.valueOf(msg);
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (IllegalFormatException e) {
                // keep the pattern as it is
            }
        }
        XLogImpl imp = logImp;
        if (imp != null) {
            imp.log(msgLevel, tag, text);
        } else {
            Log.println(toAndroidPriority(msgLevel), tag, text);
        }
    }
}
