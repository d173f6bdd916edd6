/*
 * Exposes toast display to JavaScript under the name QDToast. show converts the JS map into a
 * QQToast through JsonUtils and posts a ToastRunnable for it on the main executor. The
 * showToastWithOption overloads read their options and post a runnable to the UI thread of the
 * current activity.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.reflect.TypeToken;
import com.dorrelix.qiaoqiao.base.vo.QQToast;

import java.lang.reflect.Type;

import unnamed.EmptyRunnable;
import unnamed.ExecutorProvider;
import unnamed.JsonUtils;
import unnamed.NoOpRunnable;
import unnamed.ToastRunnable;

public class QDToast extends ReactContextBaseJavaModule {
    public QDToast(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void show(ReadableMap params) {
        // The anonymous TypeToken subclass captures QQToast as the target type for
        // JsonUtils.fromMap.
        Type type = new TypeToken<QQToast>() {
        }.getType();
        QQToast toast = (QQToast) JsonUtils.fromMap(params.toHashMap(), type);
        // A null result means the map could not be converted, and nothing is shown.
        if (toast != null) {
            ExecutorProvider.INSTANCE
                    .getMainExecutor()
                    .execute(new ToastRunnable(this, toast));
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "QDToast";
    }

    //不带按钮的Toast
    @ReactMethod
    public void showToastWithOption(ReadableMap option) {
        String iconUrl = option.getString("iconurl");
        String text = option.getString("text");

        Activity activity = getCurrentActivity();
        // With no current activity the call does nothing.
        if (activity != null) {
            activity.runOnUiThread(EmptyRunnable.INSTANCE);
        }
    }

    //带按钮的Toast (not exposed: React Native refuses two methods of one name; RNView.showToastWithOption shows it)
    public void showToastWithOption(ReadableMap option, Callback callback) {
        String iconUrl = option.getString("iconurl");
        String text = option.getString("text");
        String btnText = option.getString("btn_text");
        String backgroundColor = option.getString("bg_color");
        String textColor = option.getString("text_color");
        boolean autoClose = option.getBoolean("autoclose");

        Activity activity = getCurrentActivity();
        // As in the single-argument form, nothing is posted when no activity is attached.
        if (activity != null) {
            activity.runOnUiThread(NoOpRunnable.INSTANCE);
        }
    }
}
