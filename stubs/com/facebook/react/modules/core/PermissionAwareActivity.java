// Stand-in for React Native's PermissionAwareActivity (not served on Maven): an activity that reports permission results to a listener.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
