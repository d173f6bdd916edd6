package com.dorviria.xscan.net.http.request;

import com.dorviria.xscan.net.http.callback.AbstractCallback;

import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST to one URL whose body a subclass builds; RequestCall sends it. */
public abstract class AbstractRequest {
    protected final String url;

    protected AbstractRequest(String url) {
        this.url = url;
    }

    protected abstract RequestBody buildRequestBody();

    public Request generateRequest(AbstractCallback callback) {
        return new Request.Builder().url(url).post(buildRequestBody()).build();
    }
}
