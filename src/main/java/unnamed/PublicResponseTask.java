package unnamed;

import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import okhttp3.Response;

/**
 * Hands the answer of an unsigned GET (ApiClient.getPublic) to handleResponse; posted to the main
 * thread.
 */
public final class PublicResponseTask implements Runnable {
    public final ApiClient.CallHolder callHolder;
    public final Response response;
    public final RespCallback callback;

    public PublicResponseTask(ApiClient.CallHolder callHolder, Response response, RespCallback callback) {
        this.callHolder = callHolder;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.handleResponse(callHolder.apiClient, response, callback);
    }
}
