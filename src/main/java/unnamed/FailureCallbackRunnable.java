/*
 * Reports a network I/O failure to a RespCallback with code -100 and the exception, then shows a
 * short toast using the ApiClient's context; as a Runnable it can be posted to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.io.IOException;
import java.util.Objects;

public final class FailureCallbackRunnable implements Runnable
{
    public final ApiClient.CallHolder callbackHolder;
    public final RespCallback callback;
    public final IOException exception;
    
    public FailureCallbackRunnable(final ApiClient.CallHolder callbackHolder, final RespCallback callback, final IOException exception) {
        this.callbackHolder = callbackHolder;
        this.callback = callback;
        this.exception = exception;
    }
    
    @Override
    public final void run() {
        Objects.requireNonNull(callbackHolder);
        callback.onFailure(-100, exception);
        Toast.makeText(callbackHolder.apiClient.context, "", Toast.LENGTH_SHORT).show();
    }
}
