// Stand-in for React Native's ReactApplication (not served on Maven): the application that owns the ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
