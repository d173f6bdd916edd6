// Stand-in for react-native-gesture-handler's RNGestureHandlerRootViewManager (not served on Maven): makes the gesture root view.
package com.swmansion.gesturehandler.react;

import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

public class RNGestureHandlerRootViewManager extends ViewManager<View, Object> {

    @Override
    public String getName() {
        return "GestureHandlerRootView";
    }

    @Override
    protected RNGestureHandlerRootView createViewInstance(ThemedReactContext reactContext) {
        return new RNGestureHandlerRootView(reactContext);
    }
}
