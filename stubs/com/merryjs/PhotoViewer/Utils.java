// Stand-in for react-native-photo-viewer's Utils (not served on Maven): copies a ReadableMap into a WritableMap.
package com.merryjs.PhotoViewer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class Utils {
    public static WritableMap toWritableMap(ReadableMap map) {
        WritableMap copy = Arguments.createMap();
        copy.merge(map);
        return copy;
    }
}
