package com.dorviria.xscan.net.http.callback;

/** The outcome of one cv-api request: the parsed answer, or an error code and message. */
public interface OnResultCallback<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
