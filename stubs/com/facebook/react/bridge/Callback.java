// Stand-in for React Native's Callback (not served on Maven): a JS function handed to native code.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
