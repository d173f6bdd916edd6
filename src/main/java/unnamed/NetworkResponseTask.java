package unnamed;

import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import okhttp3.Response;

/**
 * Hands the answer of a GET (ApiClient.get2, signed, and getPublic) to handleResponse; posted to the
 * main thread.
 */
public final class NetworkResponseTask implements Runnable {
    public final ApiClient.CallHolder callHolder;
    public final Response response;
    public final RespCallback callback;

    public NetworkResponseTask(ApiClient.CallHolder callHolder, Response response, RespCallback callback) {
        this.callHolder = callHolder;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.handleResponse(callHolder.apiClient, response, callback);
    }
}
