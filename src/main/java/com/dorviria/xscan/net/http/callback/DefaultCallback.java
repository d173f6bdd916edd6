package com.dorviria.xscan.net.http.callback;

import com.dorviria.test.Logger;

import okhttp3.Call;
import okhttp3.Response;

/** For a request sent without a callback: the answer is closed unread, failures are logged. */
public class DefaultCallback extends AbstractCallback<Object> {
    @Override
    public Object onParseResponse(Response response) {
        response.close();
        return null;
    }

    @Override
    public void onError(Call call, Exception e) {
        Logger.e("request failed: " + e);
    }

    @Override
    public void onSuccess(Object result) {
    }
}
