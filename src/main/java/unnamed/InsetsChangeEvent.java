/*
 * React Native event that carries a view's window insets and frame to JavaScript under the name
 * topInsetsChange. dispatch builds one map with an insets object (top, right, bottom, left) and a
 * frame object (x, y, width, height). It converts every value from pixels to density-independent
 * pixels, e.g. 84 px at density 3 becomes 28.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class InsetsChangeEvent extends Event<InsetsChangeEvent> {
    public WindowInsetsBox insets;
    public ViewRect frame;

    public InsetsChangeEvent(int viewTag, WindowInsetsBox insets, ViewRect frame) {
        super(viewTag);
        this.insets = insets;
        this.frame = frame;
    }

    @Override
    public String getEventName() {
        return "topInsetsChange";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap event = Arguments.createMap();
        WindowInsetsBox insets = this.insets;
        WritableMap insetsMap = Arguments.createMap();
        insetsMap.putDouble("top", PixelUtil.toDIPFromPixel(insets.top));
        insetsMap.putDouble("right", PixelUtil.toDIPFromPixel(insets.right));
        insetsMap.putDouble("bottom", PixelUtil.toDIPFromPixel(insets.bottom));
        insetsMap.putDouble("left", PixelUtil.toDIPFromPixel(insets.left));
        event.putMap("insets", insetsMap);
        ViewRect frame = this.frame;
        WritableMap frameMap = Arguments.createMap();
        frameMap.putDouble("x", PixelUtil.toDIPFromPixel(frame.x));
        frameMap.putDouble("y", PixelUtil.toDIPFromPixel(frame.y));
        frameMap.putDouble("width", PixelUtil.toDIPFromPixel(frame.width));
        frameMap.putDouble("height", PixelUtil.toDIPFromPixel(frame.height));
        event.putMap("frame", frameMap);

        // Emits under the same name getEventName returns, to the view tag given to the
        // constructor.
        rctEventEmitter.receiveEvent(getViewTag(), "topInsetsChange", event);
    }
}
