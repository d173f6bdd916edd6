package com.dorviria.xscan.net.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a RequestCall reports to: onParseResponse runs on the network thread for an accepted
 * response, onSuccess then gets its result on the main thread; onError gets failures, rejected
 * responses and cancellations on the thread they happen on.
 */
public abstract class AbstractCallback<T> {

    /** A response is accepted when its HTTP status is 2xx. */
    public boolean isValidateReponse(Response response) {
        return response.isSuccessful();
    }

    public abstract T onParseResponse(Response response);

    public abstract void onError(Call call, Exception e);

    public abstract void onSuccess(T result);
}
