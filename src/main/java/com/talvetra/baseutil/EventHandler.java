package com.talvetra.baseutil;

import android.util.Log;

/**
 * The SDK-wide event sink for device errors (e.g. 4096 from the audio recorder). Nothing in this
 * project listens to it, so events are logged.
 */
public class EventHandler {
    private static final String TAG = "EventHandler";

    public static void postEventToHandler(int what, int extra) {
        Log.w(TAG, "event " + what + ", " + extra);
    }
}
