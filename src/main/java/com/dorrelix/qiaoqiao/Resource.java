/*
 * Native module "Resource" that gives JavaScript a platform string read from the app's Android
 * string resources, delivered through a promise.
 */
package com.dorrelix.qiaoqiao;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class Resource extends ReactContextBaseJavaModule {

    public Resource(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Resource";
    }

    @ReactMethod
    public void getPlatform(Promise promise){
        try {
            String arg = getReactApplicationContext().getString(R.string.plat_form);
            promise.resolve(arg);
        } catch (Exception e) {
            // Any exception from the resource lookup rejects the promise with that exception, so
            // JavaScript gets exactly one outcome.
            promise.reject(e);
        }
    }
}
