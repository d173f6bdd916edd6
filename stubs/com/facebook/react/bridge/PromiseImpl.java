// Stand-in for React Native's PromiseImpl (not served on Maven): settles a promise by calling its resolve or reject Callback.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {

    private static final String DEFAULT_CODE = "EUNSPECIFIED";
    private static final String DEFAULT_MESSAGE = "Error not specified.";

    private Callback resolve;
    private Callback reject;

    public PromiseImpl(Callback resolve, Callback reject) {
        this.resolve = resolve;
        this.reject = reject;
    }

    @Override
    public void resolve(Object value) {
        if (resolve != null) {
            resolve.invoke(value);
            resolve = null;
            reject = null;
        }
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, null, throwable);
    }

    @Override
    public void reject(Throwable throwable) {
        reject(null, null, throwable);
    }

    @Override
    public void reject(String message) {
        reject(null, message, null);
    }

    /** The reject Callback gets one map with "code" and "message", as JS sees the error. */
    private void reject(String code, String message, Throwable throwable) {
        if (reject == null) {
            return;
        }
        WritableMap error = Arguments.createMap();
        error.putString("code", code != null ? code : DEFAULT_CODE);
        if (message == null && throwable != null) {
            message = throwable.getMessage();
        }
        error.putString("message", message != null ? message : DEFAULT_MESSAGE);
        reject.invoke(error);
        resolve = null;
        reject = null;
    }
}
