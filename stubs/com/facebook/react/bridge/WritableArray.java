// Stand-in for React Native's WritableArray (not served on Maven): a JS array native code builds.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushMap(ReadableMap map);
}
