/*
 * Hosts a React Native runtime inside an activity. onCreate takes the app-wide
 * ReactInstanceManager from MainApplication, caches its current context, makes the window
 * full-screen and subscribes to "action_show_purchase_view". Resume, pause and destroy are
 * forwarded to that manager, so React tracks which activity is its host. A purchase modal runs in
 * its own ReactRootView, and a back press closes it before normal back handling. React permission
 * requests go through requestPermissions, which stores the listener that
 * onRequestPermissionsResult later calls.
 */
package com.dorrelix.qiaoqiao;

import android.os.Bundle;
import android.os.Process;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.dorrelix.qiaoqiao.base.QQComponentActivity;

import unnamed.ActivityObserver;
import unnamed.CommonUtils;
import unnamed.EventBus;
import unnamed.PurchasingModalCallback;
import unnamed.RnInstanceHelper;
import unnamed.StatusBarUtils;

@SuppressWarnings("WeakerAccess")
public abstract class BaseActivity extends QQComponentActivity
        implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Root view of the purchase modal. It is null until showPurchaseModal runs, and each call
     * replaces it. While it is attached to a manager, a back press closes the modal instead of
     * leaving.
     */
    public ReactRootView reactRootView;
    /**
     * Filled once in onCreate from the application's React host and reused by every lifecycle
     * method afterwards.
     */
    public ReactInstanceManager reactInstanceManager = null;
    public ReactContext reactContext = null;

    /**
     * Set by requestPermissions and not cleared after a result is forwarded, so a later request
     * simply replaces it.
     */
    @Nullable
    public PermissionListener permissionListener;

    @Override
    public void invokeDefaultOnBackPressed() {
        // React calls this when JavaScript leaves a back press unhandled; it skips this class's
        // own onBackPressed and goes straight to the superclass.
        super.onBackPressed();
    }

    public void destroyReactRoot() {
        // Detaches the modal from the window's decor view, then tells the manager this host is
        // destroyed and unmounts the JavaScript app in that root.
        ViewGroup vg = (ViewGroup) getWindow().getDecorView();
        vg.removeView(reactRootView);
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
    }

    //方便发事件
    public void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap eventData) {
        // A null context means React has not started yet, so the event is dropped instead of sent.
        if (null == reactContext) {
            return;
        }
        CommonUtils.sendEvent(reactContext, eventName, eventData);
    }

    //方便发事件
    public void sendStringEvent(ReactContext reactContext, String eventName, @Nullable String eventData) {
        if (null == reactContext) {
            return;
        }
        CommonUtils.sendStringEvent(reactContext, eventName, eventData);
    }

    /** 显示充值界面 */
    public void showPurchaseModal() {
        // Keeps at most one modal: any earlier root is detached and unmounted before the new one
        // is created.
        if (reactRootView != null) {
            destroyReactRoot();
        }
        reactRootView = new ReactRootView(this);
        // Starts the JavaScript component registered as "PurchasingModal" in the new root, with a
        // callback built on this activity.
        RnInstanceHelper.startReactApplication(reactRootView, "PurchasingModal", new PurchasingModalCallback(this));
    }

    @Override
    public void onBackPressed() {
        // A root still bound to a manager means the modal is showing, so back closes it and the
        // activity stays.
        if (reactRootView != null && reactRootView.getReactInstanceManager() != null) {
            destroyReactRoot();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is set, so both requests come right
        // after super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears fitsSystemWindows on the content frame's first child so the layout can extend
        // under the status bar. The child-count check skips an empty frame.
        ViewGroup contentView = findViewById(android.R.id.content);
        if(contentView.getChildCount() > 0) {
            ViewGroup firstChild = (ViewGroup)contentView.getChildAt(0);
            if(firstChild != null) {
                firstChild.setFitsSystemWindows(false);
            }
        }
        CommonUtils.setFullScreen(this);
        StatusBarUtils.setStatusBarDarkMode(this, 3, true);

        if (reactInstanceManager == null) {
            // The cast assumes the application class is MainApplication.
            reactInstanceManager = ((MainApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        }

        // Can be null if React has not created a context yet; a permission result fetches it
        // again then. It is not fetched again while it stays non-null.
        if (reactContext == null) {
            reactContext = reactInstanceManager.getCurrentReactContext();
        }

        EventBus.register("action_show_purchase_view", this, new ActivityObserver(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (reactInstanceManager != null) {
            // Reads a fresh context on each pause rather than using the cached field, because the
            // field may still be null.
            ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
            if (null == reactContext || !reactContext.hasCurrentActivity()) {
                return;
            }
            // Pause is forwarded only when React sees this activity as its current host, so a
            // background activity does not pause React for another one.
            if (this != reactContext.getCurrentActivity()) {
                return;
            }

            try {
                reactInstanceManager.onHostPause(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null) {
            // A context that was not up at onCreate is fetched now. Results are forwarded only
            // while React has a current activity. Otherwise they are dropped and the listener
            // stays set.
            if (reactContext == null) {
                reactContext = reactInstanceManager.getCurrentReactContext();
            }
            if (reactContext == null || !reactContext.hasCurrentActivity()) {
                return;
            }
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactInstanceManager != null && reactInstanceManager.getCurrentReactContext() != null) {
            // Resume is forwarded only once a React context exists.
            reactInstanceManager.onHostResume(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves this process's id under "last_pid", so the saved state records which process wrote
        // it.
        outState.putInt("last_pid", Process.myPid());
    }

    @Override
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        // The listener is stored before the request is made, so the result callback can find it.
        permissionListener = listener;
        super.requestPermissions(permissions, requestCode);
    }
}
