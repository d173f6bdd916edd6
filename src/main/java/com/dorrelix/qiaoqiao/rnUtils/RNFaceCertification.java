/*
 * Runs a silent face certification for JavaScript and resolves the promise with its outcome. Once
 * the camera permission is confirmed, goToCertification initializes MNFCService with the token. It
 * then attaches a headless ResultFragment that carries the promise and has the service start
 * certification from that fragment. The fragment's onActivityResult turns the service's result
 * into a map and resolves the promise. Ownership of the promise therefore passes from the module
 * to the fragment, which settles it.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.talvetra.mncertification.MNFCService;
import com.talvetra.mncertification.resultbean.CertificationResult;
import com.yanzhenjie.permission.AndPermission;

public class RNFaceCertification extends ReactContextBaseJavaModule {

    /**
     * This request code is handed to MNFCService.startSilentCertification for the launch from
     * ResultFragment.
     */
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
     * rejects the promise instead.
     */
    @ReactMethod
    public void startCertification(String token, Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                String[] permissions = {Manifest.permission.CAMERA};
                if (!AndPermission.hasPermissions(activity, permissions)) {
                    AndPermission.with(activity)
                            .runtime()
                            .permission(permissions)
                            .onDenied(data -> promise.reject("E_CAMERA_DENIED", "camera permission denied"))
                            .onGranted(data -> goToCertification(activity, token, promise))
                            .start();
                } else {
                    goToCertification(activity, token, promise);
                }
            });
        }
    }

    /** The token is the certification service's app id; the scan runs silently. */
    private void goToCertification(final Activity activity, String token, Promise promise) {
        MNFCService.getInstance().init(activity, token);
        // The current activity must be a FragmentActivity for the cast below, or it throws. The
        // fragment is added under the tag RNFaceCertification with commitNow, so it is already
        // attached when startSilentCertification launches from it.
        ResultFragment fragment = new ResultFragment();
        // The promise is set before the fragment is added, because the fragment resolves it later.
        fragment.promise = promise;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, getName()).commitNow();
        MNFCService.getInstance().startSilentCertification(fragment, REQUEST_CODE);
    }

    /** Receives CertificationActivity's result, resolves the promise with it and removes itself. */
    public static class ResultFragment extends Fragment {
        /**
         * Set by goToCertification before the fragment is added. It is package-private so the
         * module can assign it.
         */
        Promise promise;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            CertificationResult result = MNFCService.getInstance().fetchResult(data);
            WritableMap map = Arguments.createMap();
            // The resolved map holds resultCode as an int and personId as a string.
            map.putInt("resultCode", result.resultCode);
            map.putString("personId", result.personId);
            promise.resolve(map);
            // commitAllowingStateLoss lets the removal go through even if the activity state was
            // already saved.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

}
