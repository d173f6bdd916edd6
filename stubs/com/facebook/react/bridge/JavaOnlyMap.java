// Stand-in for React Native's JavaOnlyMap (not served on Maven): the Java-map-backed ReadableMap/WritableMap that Arguments hands out.
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike React Native's JavaOnlyMap, this stub has no putNull, putArray, getMap, getType or
 * keySetIterator, so only the members shown here can be used on it.
 */
public class JavaOnlyMap implements ReadableMap, WritableMap {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Stores a value already in JS form (null, Boolean, Double, String, ReadableMap, ReadableArray). */
    void put(String key, Object jsValue) {
        values.put(key, jsValue);
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return ((Number) values.get(name)).doubleValue();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) values.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            result.put(entry.getKey(), Arguments.toJavaValue(entry.getValue()));
        }
        return result;
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    @Override
    public void merge(ReadableMap source) {
        for (Map.Entry<String, Object> entry : source.toHashMap().entrySet()) {
            values.put(entry.getKey(), Arguments.toJsValue(entry.getValue()));
        }
    }

    /** JSON text, as React Native's native maps print themselves. */
    @Override
    public String toString() {
        return new JSONObject(toHashMap()).toString();
    }
}
