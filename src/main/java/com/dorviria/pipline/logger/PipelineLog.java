/*
 * A thin wrapper over android.util.Log; String.valueOf turns a null message into the text "null"
 * before it reaches Log.
 */
package com.dorviria.pipline.logger;

import android.util.Log;

/** The pipeline's log; one shared instance. */
public class PipelineLog {
    private static final PipelineLog sInstance = new PipelineLog();

    public static PipelineLog getInstance() {
        return sInstance;
    }

    public void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
