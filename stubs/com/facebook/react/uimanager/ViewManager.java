// Stand-in for React Native's ViewManager (not served on Maven): makes the native view that JS names.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.touch.JSResponderHandler;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext, ReactStylesDiffMap props, StateWrapper stateWrapper,
                        JSResponderHandler jsResponderHandler) {
        return createViewInstance(reactContext);
    }

    public void onDropViewInstance(T view) {
    }

    public boolean canOverrideExistingModule() {
        return false;
    }
}
