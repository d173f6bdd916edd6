// Stand-in for React Native's ReadableMap (not served on Maven): a JS object as native code reads it.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    ReadableArray getArray(String name);

    /** Nested maps and arrays become HashMaps and ArrayLists; numbers are Doubles, as JS sends them. */
    HashMap<String, Object> toHashMap();
}
