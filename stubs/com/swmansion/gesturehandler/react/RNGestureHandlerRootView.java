// Stand-in for react-native-gesture-handler's RNGestureHandlerRootView (not served on Maven): a plain FrameLayout; no JS gestures here.
package com.swmansion.gesturehandler.react;

import android.content.Context;
import android.widget.FrameLayout;

public class RNGestureHandlerRootView extends FrameLayout {
    public RNGestureHandlerRootView(Context context) {
        super(context);
    }
}
