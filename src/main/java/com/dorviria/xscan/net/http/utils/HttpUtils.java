/*
 * Forwards a RequestCall's outcomes to its AbstractCallback. Failures and cancellations reach
 * onError on the thread that reports them. A parsed result is posted to onSuccess on the main
 * thread. The pre-task hook only logs the method and URL.
 */
package com.dorviria.xscan.net.http.utils;

import com.dorviria.test.Logger;
import com.dorviria.xscan.net.http.callback.AbstractCallback;
import com.dorviria.xscan.utils.MainThreadExecutor;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

/** Hands a RequestCall's outcomes to its callback. */
public final class HttpUtils {
    private HttpUtils() {
    }

    public static void dispatchPreTask(Request request, AbstractCallback callback) {
        Logger.d("request " + request.method() + " " + request.url());
    }

    public static void diapatchFailured(Call call, AbstractCallback callback, IOException e) {
        callback.onError(call, e);
    }

    public static void dispatchCanceled(AbstractCallback callback) {
        // A cancellation has no Call, so onError gets null together with an IOException whose
        // message is "Canceled".
        callback.onError(null, new IOException("Canceled"));
    }

    /** The parsed answer goes to onSuccess on the main thread. */
    @SuppressWarnings("unchecked")
    public static void dispatchSucessed(final Object result, final AbstractCallback callback) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
}
