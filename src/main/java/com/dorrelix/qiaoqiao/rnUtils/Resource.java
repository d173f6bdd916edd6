/*
 * Resolves the app's distribution channel to JavaScript under the name Resource. The channel is
 * read with WalleChannelReader from the installed package, and any exception from the read rejects
 * the promise.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.walle.WalleChannelReader;

/**
 * Android渠道号 传递给 Js
 */
public class Resource extends ReactContextBaseJavaModule {
    public Resource(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getPlatform(final Promise promise) {
        try {
            // The channel is read through the application context, so no activity is needed.
            String channel = WalleChannelReader.getChannel(getReactApplicationContext());
            promise.resolve(channel);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        return "Resource";
    }
}
