/*
 * React Native module named "Geetest". validate and setApi2Result each hand a runnable to the
 * current activity's UI thread, one to start the check with the JavaScript callback and one to
 * dismiss it.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.geetest.sdk.GT3GeetestUtils;

import unnamed.DismissGeetestRunnable;
import unnamed.GeetestStartRunnable;

public class Geetest extends ReactContextBaseJavaModule {

    public static GT3GeetestUtils gt3GeetestUtils = null;
    public static final String TAG = "Geetest";

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    public Geetest(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void validate(Callback callBack) {
        Activity activity = this.getCurrentActivity();
        // Without a current activity nothing runs, and the callback is never invoked.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new GeetestStartRunnable(this, callBack, activity));
    }

    @ReactMethod
    public void setApi2Result(boolean success){
        Activity activity = this.getCurrentActivity();
        if (activity == null){
            return;
        }
        // The same shared dismiss runnable runs whatever the success argument is.
        activity.runOnUiThread(DismissGeetestRunnable.INSTANCE);
    }
}
