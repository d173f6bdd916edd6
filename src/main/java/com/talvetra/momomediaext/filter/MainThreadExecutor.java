/*
 * Runs a task on the main thread: inline when already there, finishing before execute returns,
 * otherwise queued on the main looper.
 */
package com.talvetra.momomediaext.filter;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class MainThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
