/*
 * Reports a failed network call: it passes the IOException to the callback with code -100, then
 * shows a short failure toast using the client's context.
 */
package unnamed;

import android.widget.Toast;

import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.io.IOException;
import java.util.Objects;

public final class FailureToastRunnable implements Runnable {
    public final ApiClient.CallHolder call;
    public final RespCallback callback;
    public final IOException exception;

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(call);
        // The callback runs first; the toast follows.
        callback.onFailure(-100, exception);
        // Toast.makeText needs a thread with a Looper, so this runnable has to run on such a
        // thread, for example the main thread.
        Toast.makeText(call.apiClient.context, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    public FailureToastRunnable(ApiClient.CallHolder responseCallback, RespCallback respCallback, IOException exception) {
        this.call = responseCallback;
        this.callback = respCallback;
        this.exception = exception;
    }
}
