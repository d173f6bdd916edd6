// Stand-in for React Native's Arguments (not served on Maven): makes JS maps and arrays, and converts Bundles and Lists to them.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    @SuppressWarnings("deprecation")
    public static WritableMap fromBundle(Bundle bundle) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (String key : bundle.keySet()) {
            map.put(key, toJsValue(bundle.get(key)));
        }
        return map;
    }

    @SuppressWarnings("rawtypes")
    public static WritableArray fromList(List list) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object value : list) {
            array.add(toJsValue(value));
        }
        return array;
    }

    /** A Java value in the form JS receives it: numbers as Double, Bundles/Maps as maps, Lists/arrays as arrays. */
    @SuppressWarnings("rawtypes")
    static Object toJsValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof ReadableMap || value instanceof ReadableArray) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Bundle) {
            return fromBundle((Bundle) value);
        }
        if (value instanceof List) {
            return fromList((List) value);
        }
        if (value instanceof Map) {
            JavaOnlyMap map = new JavaOnlyMap();
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                map.put(String.valueOf(e.getKey()), toJsValue(e.getValue()));
            }
            return map;
        }
        if (value.getClass().isArray()) {
            JavaOnlyArray array = new JavaOnlyArray();
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                array.add(toJsValue(Array.get(value, i)));
            }
            return array;
        }
        throw new IllegalArgumentException("Could not convert " + value.getClass());
    }

    /** A stored JS value as plain Java: maps become HashMaps, arrays ArrayLists. */
    static Object toJavaValue(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }
}
