/*
 * Exposes runtime-permission checks, permission requests and a jump to the app's system settings
 * page to React Native JavaScript as the "Permissions" module. checkPermission and
 * requestPermission both map a short type name such as "camera" or "photo" to Android permission
 * strings, then answer the JS promise with the string "authorized" or "denied". requestPermission
 * shows the AndPermission request only when the permissions are not already held, and hands the
 * promise to the denied and granted actions so they can settle it after the user replies.
 * openSettings resolves true once the settings activity is started, or rejects with code "0".
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import javax.annotation.Nonnull;

import unnamed.PermissionGrantedAction2;
import unnamed.PermissionDeniedAction2;

public class Permissions extends ReactContextBaseJavaModule {

    /**
     * Holds the permission list chosen by the latest requestPermission call; it is an instance
     * field, not a local, and starts empty.
     */
    public String[] permissions = new String[]{};
    public Permissions(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches this module under this name through NativeModules.
        return "Permissions";
    }

    /**
     * 检查权限
     */
    @ReactMethod
    @Deprecated
    public void checkPermission(String permissionType, Promise promise){
        Activity activity = getCurrentActivity();
        // With no current activity the promise resolves "denied".
        if(activity == null){
            promise.resolve("denied");
            return;
        }
        // An unknown type resolves "denied".
        String[] checkPermissions = new String[]{};
        switch (permissionType) {
            case "camera":
                checkPermissions = Permission.Group.CAMERA;
                break;
            case "phone":
                checkPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            case "photo":
                checkPermissions = Permission.Group.STORAGE;

                break;
            case "microphone":
                checkPermissions = Permission.Group.MICROPHONE;
                break;
            case "location":
                checkPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                break;
            default:
                promise.resolve("denied");
                return;
        }
        // AndPermission is asked about the whole mapped array, so for "photo" every permission in
        // the storage group has to be held before "authorized" is returned.
        if (AndPermission.hasPermissions(activity, checkPermissions)) {
            promise.resolve("authorized");
        } else {
            promise.resolve("denied");
        }
    }

    /**
     * 跳转到应用设置页面
     */
    @ReactMethod
    public void openSettings(Promise promise){
        try {
            ReactApplicationContext context = getReactApplicationContext();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Android requires this flag when an activity is started from a non-Activity context
            // such as the application context used here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The "package:" URI carrying this app's own package name makes the settings screen
            // open on this app's details.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
            promise.resolve(true);
        }catch (Exception e){
            // Any exception while building or starting the intent rejects with code "0" and
            // carries the exception.
            promise.reject("0",e);
        }

    }

    /**
     * 请求权限
     */
    @ReactMethod
    public void requestPermission(String permissionType, Promise promise){

        // This is the same guard as in checkPermission: with no foreground activity, nothing can
        // be asked, so the promise resolves "denied" rather than rejecting.
        Activity activity = getCurrentActivity();
        if(activity == null){
            promise.resolve("denied");
            return;
        }
        // "camera&microphone" exists only here, not in checkPermission. "location" requests both
        // coarse and fine, while checkPermission checks only fine.
        switch (permissionType) {
            case "camera&microphone":
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                break;
            case "camera":
                permissions = Permission.Group.CAMERA;
                break;
            case "phone":
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            case "photo":
                permissions = Permission.Group.STORAGE;
                break;
            case "microphone":
                permissions = Permission.Group.MICROPHONE;
                break;
            case "location":
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                break;
            default:
        }


        // When the permissions are already held, the promise resolves at once and no system dialog
        // is shown.
        if (AndPermission.hasPermissions(activity, permissions)) {
            promise.resolve("authorized");
        }else {
            // The request runs asynchronously and this method returns before the user answers. The
            // denied action also receives this module and the activity, while the granted action
            // receives only the promise.
            AndPermission.with(activity).runtime()
                    .permission(permissions)
                    .onDenied(new PermissionDeniedAction2(this,activity,promise))
                    .onGranted(new PermissionGrantedAction2(promise))
                    .start();
        }

    }
}
