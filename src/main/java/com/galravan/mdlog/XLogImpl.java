package com.galravan.mdlog;

import android.util.Log;

/**
 * The log writer behind MDLog, over android.util.Log. open() sets the writer's own lowest level;
 * its directory and file-name arguments are accepted, but this writer keeps no log files.
 */
public class XLogImpl {
    private static volatile int openLevel = MDLog.LEVEL_VERBOSE;

    public static void open(boolean enable, int level, String logDir, String logName, String filePrefix) {
        openLevel = enable ? level : MDLog.LEVEL_NONE;
    }

    public void log(int level, String tag, String msg) {
        if (level < openLevel) {
            return;
        }
        Log.println(MDLog.toAndroidPriority(level), tag, msg);
    }
}
