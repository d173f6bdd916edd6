/*
 * Answers synchronous React Native calls with device and app facts: the Android ID, brand, model,
 * OS release, and the app's version name and version code. Because each method is marked
 * isBlockingSynchronousMethod, it returns its value straight to JavaScript instead of through a
 * promise, and the JS thread waits while it runs. Methods that need a context prefer the current
 * activity and fall back to the application context. They return "" when neither context is
 * available or when the package lookup fails.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class QDDeviceInfo extends ReactContextBaseJavaModule {

    public QDDeviceInfo(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "QDDeviceInfo";
    }

    @SuppressLint("HardwareIds")
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAndroidId() {
        Context context = getCurrentActivity();
        if(context == null){
            context = getReactApplicationContext();
        }
        if(context!=null){
            // ANDROID_ID is read from the secure settings through the context's content resolver,
            // whereas the Build fields below need no context.
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBrand(){
        return Build.BRAND;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBuildNumber() {
        Context context = getCurrentActivity();
        if(context == null){
            context = getReactApplicationContext();
        }
        if(context!=null){
            PackageManager pm= context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // The integer versionCode is turned into text, so versionCode 42 is returned as
                // "42". getVersion below returns versionName as it stands instead.
                return String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // A lookup failure is only logged, and the method then falls through to the empty
                // string.
                e.printStackTrace();
            }
        }
        return "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getModel() {
        return Build.MODEL;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getVersion() {
        Context context = getCurrentActivity();
        if(context == null){
            context = getReactApplicationContext();
        }
        if(context!=null){
            PackageManager pm= context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
