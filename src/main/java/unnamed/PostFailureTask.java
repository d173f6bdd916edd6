package unnamed;

import android.widget.Toast;

import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.io.IOException;

/**
 * Reports a POST (ApiClient.post2) that got no answer with code -100, then a short toast; posted
 * to the main thread.
 */
public final class PostFailureTask implements Runnable {
    public final ApiClient.CallHolder callHolder;
    public final RespCallback callback;
    public final IOException exception;

    public PostFailureTask(ApiClient.CallHolder callHolder, RespCallback callback, IOException exception) {
        this.callHolder = callHolder;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        callback.onFailure(-100, exception);
        Toast.makeText(callHolder.apiClient.context, "网络请求失败", Toast.LENGTH_SHORT).show();
    }
}
