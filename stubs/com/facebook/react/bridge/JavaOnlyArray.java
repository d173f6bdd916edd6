// Stand-in for React Native's JavaOnlyArray (not served on Maven): the Java-list-backed ReadableArray/WritableArray that Arguments hands out.
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements ReadableArray, WritableArray {

    private final List<Object> values = new ArrayList<>();

    /** Adds a value already in JS form (null, Boolean, Double, String, ReadableMap, ReadableArray). */
    void add(Object jsValue) {
        values.add(jsValue);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : values) {
            result.add(Arguments.toJavaValue(value));
        }
        return result;
    }

    @Override
    public void pushMap(ReadableMap map) {
        values.add(map);
    }

    /** JSON text, as React Native's native arrays print themselves. */
    @Override
    public String toString() {
        return new JSONArray(toArrayList()).toString();
    }
}
