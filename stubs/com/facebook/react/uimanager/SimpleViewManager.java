// Stand-in for React Native's SimpleViewManager (not served on Maven): a ViewManager for views without JS children.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
