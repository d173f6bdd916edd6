/*
 * Gives fragments lazy access to the app's React instance and a way to ask JavaScript to navigate.
 * ensureReactContext runs from onCreateView, createRootView and navigateToScreen. It fills the
 * manager from the application context and keeps re-reading the context until React has one.
 * onAttach copies the superclass's hostActivity into the public activity field. The pause, resume
 * and destroy overrides only call the superclass.
 */
package com.dorrelix.qiaoqiao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.dorrelix.qiaoqiao.base.QQComponentFragment;

import org.jetbrains.annotations.NotNull;

import unnamed.AppUtils;
import unnamed.CommonUtils;

public abstract class BaseFragment extends QQComponentFragment {

    public Activity activity;
    public ReactInstanceManager reactInstanceManager = null;
    public ReactContext reactContext = null;

    /**
     * Example: navigateToScreen("Home") sends "gotoScreen" with {"target":"Home"}.
     * ensureReactContext runs first, so a fragment created before React started can pick up the
     * context now.
     */
    public void navigateToScreen(String screenName) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("target", screenName);
        ensureReactContext();
        CommonUtils.sendEvent(reactContext, "gotoScreen",writableMap);
    }

    /**
     * Each field is filled only while it is null. The context is read again on every call until
     * React provides one, and is kept from then on. The method is final, so subclasses rely on
     * this exact behaviour.
     */
    public final void ensureReactContext() {
        if (reactInstanceManager == null) {
            reactInstanceManager = ((MainApplication) AppUtils.getAppContext2()).getReactNativeHost().getReactInstanceManager();
        }
        if (reactContext == null) {
            reactContext = reactInstanceManager.getCurrentReactContext();
        }
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // Runs after super.onAttach so the superclass's hostActivity is already set when it is
        // copied.
        this.activity = hostActivity;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ensureReactContext();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View createRootView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int layoutResID) {
        ensureReactContext();
        return super.createRootView(inflater, container, savedInstanceState, layoutResID);
    }
}
