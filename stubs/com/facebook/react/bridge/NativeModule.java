// Stand-in for React Native's NativeModule (not served on Maven): a module registered under its JS name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    /** Whether this module may take the place of one already registered under the same name. */
    boolean canOverrideExistingModule();
}
