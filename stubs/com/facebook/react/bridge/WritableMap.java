// Stand-in for React Native's WritableMap (not served on Maven): a JS object native code builds.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void putMap(String key, ReadableMap value);

    /** Copies every entry of source into this map. */
    void merge(ReadableMap source);
}
