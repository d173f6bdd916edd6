/*
 * Shows native dialogs and toasts for JavaScript under the name RNView, logging each request
 * together with the current activity. Both methods hand a task to the activity's UI thread.
 * DialogCallbackAdapter forwards a dialog's result string to a JS callback.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog;

import java.util.HashMap;

import unnamed.AppLogger;
import unnamed.AttachedBridgeTask;
import unnamed.ShowAlertTask;

public class RNView extends ReactContextBaseJavaModule {

    public RNView(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "RNView";
    }

    @ReactMethod
    public void showAlert(ReadableMap option, Callback leftCallback, Callback rightCallback) {
        Activity activity = getCurrentActivity();
        AppLogger.log("PopupWindow", "showAlert:" + option + ", activity: " + activity);
        // Only an AppCompatActivity hosts the alert. With any other activity, or none, neither
        // callback is ever called.
        if (activity instanceof AppCompatActivity) {
            activity.runOnUiThread(new ShowAlertTask(activity, option, leftCallback, rightCallback));
        }
    }

    @ReactMethod
    public void showToastWithOption(ReadableMap option, Callback callback) {
        // The options are copied into a HashMap on the calling thread before being handed to the
        // UI-thread task.
        final HashMap<String, Object> map = option.toHashMap();
        Activity activity = getCurrentActivity();
        AppLogger.log("PopupWindow", "showToastWithOption:" + map.toString() + ", activity: " + activity);
        if (activity != null) {
            activity.runOnUiThread(new AttachedBridgeTask(activity, map, callback));
        }
    }

    /**
     * A React Native callback may be invoked only once, so each adapter can forward at most one
     * onClick result.
     */
    public static class DialogCallbackAdapter implements QQCommonDialog.Callback2 {

        public final Callback callback;

        public DialogCallbackAdapter(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(String result) {
            callback.invoke(result);
        }
    }

}
