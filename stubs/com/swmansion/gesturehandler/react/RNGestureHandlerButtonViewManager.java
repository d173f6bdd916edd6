// Stand-in for react-native-gesture-handler's RNGestureHandlerButtonViewManager (not served on Maven): makes a plain button container.
package com.swmansion.gesturehandler.react;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

public class RNGestureHandlerButtonViewManager extends ViewManager<View, Object> {

    @Override
    public String getName() {
        return "RNGestureHandlerButton";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }
}
