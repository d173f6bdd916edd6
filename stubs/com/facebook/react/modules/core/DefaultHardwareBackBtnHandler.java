// Stand-in for React Native's DefaultHardwareBackBtnHandler (not served on Maven): the back handling used when JS does not take a back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
