/*
 * Exposes BeckoningView to React Native as the "LikePairView" component. Its "descText" prop
 * passes the map's "content" string to the view's description.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dorrelix.qiaoqiao.cview.BeckoningView;

public class BeckoningViewModule extends SimpleViewManager<BeckoningView> {
    /**
     * Holds only the most recently created instance.
     */
    private BeckoningView beckoningView;

    @NonNull
    @Override
    public String getName() {
        return "LikePairView";
    }

    @NonNull
    @Override
    public BeckoningView createViewInstance(@NonNull ThemedReactContext reactContext) {
        beckoningView = new BeckoningView(reactContext);
        return beckoningView;
    }

    @ReactProp(name = "descText")
    public void setDescText(BeckoningView ctl, ReadableMap props) {
        // A null prop map leaves the view's current text unchanged.
        if(null == props)
            return;

        String content = props.getString("content");
        ctl.setDescText(content);
    }
}
