/*
 * Activity whose whole screen is the React component named by getScreenName. onCreate creates a
 * root view, registers the screen name with AppDelegateBridge and starts the component. Back
 * presses go to React first, and React calls invokeDefaultOnBackPressed when JavaScript does not
 * handle them. Pause and resume send "willBlur" and "didFocus" with the screen name. onDestroy
 * removes the name and unmounts the root.
 */
package com.dorrelix.qiaoqiao;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import unnamed.RnInstanceHelper;
import unnamed.ReactViewSetter;

@SuppressWarnings("WeakerAccess")
public abstract class BaseRNActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    public ReactRootView screenRootView = null;

    public abstract String getScreenName();

    @Override
    public void invokeDefaultOnBackPressed() {
        // The superclass here is BaseActivity, so an open purchase modal is closed before default
        // back handling runs.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // BaseActivity.onCreate sets the manager, so JavaScript normally gets the back press
        // first.
        if (reactInstanceManager != null) {
            // 需要 invokeDefaultOnBackPressed配合使用
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenRootView = new ReactRootView(this);
        // The name is added before the component starts and removed in onDestroy, so the registry
        // lists only live screens.
        AppDelegateBridge.addScreenName(getScreenName());

        RnInstanceHelper.startReactApplication(screenRootView, getScreenName(), new ReactViewSetter(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDelegateBridge.removeScreenName(getScreenName());
        //销毁资源
        if (screenRootView != null) {
            screenRootView.unmountReactApplication();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            // Before React is ready the context is null, and sendStringEvent then drops the event.
            sendStringEvent(reactInstanceManager.getCurrentReactContext(), "willBlur", getScreenName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            sendStringEvent(reactInstanceManager.getCurrentReactContext(), "didFocus", getScreenName());
        }
    }
}
