// Stand-in for React Native's ReadableArray (not served on Maven): a JS array as native code reads it.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    String getString(int index);

    /** Nested maps and arrays become HashMaps and ArrayLists; numbers are Doubles, as JS sends them. */
    ArrayList<Object> toArrayList();
}
