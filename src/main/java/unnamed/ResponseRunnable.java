/*
 * Bundles a response, its callback and a CallHolder, so that ApiClient.handleResponse() can run
 * later as a Runnable with the client held by the CallHolder, on whichever thread runs it.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import okhttp3.Response;

public final class ResponseRunnable implements Runnable {

    public final ApiClient.CallHolder callHolder;

    public final Response response;

    public final RespCallback callback;

    public ResponseRunnable(ApiClient.CallHolder callHolder, Response response, RespCallback callback) {
        this.callHolder = callHolder;
        this.response = response;
        this.callback = callback;
    }

    public final void run() {
        ApiClient.handleResponse(callHolder.apiClient, this.response, this.callback);
    }
}
