package com.dorrelix.qiaoqiao.rnUtils;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.yanzhenjie.permission.AndPermission;

import unnamed.PermissionDeniedAction;

/**
 * React Native module registered as "RNFaceCertification".
 */
public class RNFaceCertification extends ReactContextBaseJavaModule {

    private static final int REQUEST_CODE = 1001;

    public RNFaceCertification(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "RNFaceCertification";
    }

    /**
     * The permission check runs on the UI thread, and the call is ignored when no activity is
     * attached. goToCertification is reached only once the camera permission is granted. A denial
     * goes to PermissionDeniedAction instead.
     */
    @ReactMethod
    public void startCertification(String token) {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                String[] permissions = {Manifest.permission.CAMERA};
                if (!AndPermission.hasPermissions(activity, permissions)) {
                    AndPermission.with(activity)
                            .runtime()
                            .permission(permissions)
                            .onDenied(new PermissionDeniedAction(activity))
                            .onGranted(data -> goToCertification(activity, token))
                            .start();
                } else {
                    goToCertification(activity, token);
                }
            });
        }
    }

    private void goToCertification(final Activity activity, String token) {
    }

}
