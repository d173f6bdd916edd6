package com.talvetra.mncertification.util;

import com.talvetra.resdownloader.log.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the certification's statistic lines (JSON) until they are sent. This SDK has no log
 * server to send to: forceUploadMMFile hands the collected lines to the log and starts a new batch.
 */
public final class MMLogManager {
    private static final String TAG = "MMLogManager";
    private static final List<String> sPending = new ArrayList<>();

    private MMLogManager() {
    }

    public static synchronized void write(String line) {
        sPending.add(line);
    }

    public static synchronized void forceUploadMMFile() {
        for (String line : sPending) {
            MLog.d(TAG, line);
        }
        sPending.clear();
    }
}
