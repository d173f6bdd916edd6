/*
 * Empty static handlers for DRM session events taking a DefaultDrmSessionEventListener. Every
 * method returns without doing anything, so calling any of them, including the error one with its
 * exception, has no effect and leaves the listener untouched.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;

public final class DrmSessionEventDefaults {
    public static void onDrmKeysLoaded(DefaultDrmSessionEventListener defaultDrmSessionEventListener) {
    }

    public static void onDrmSessionAcquired(DefaultDrmSessionEventListener defaultDrmSessionEventListener) {
    }

    public static void onDrmSessionManagerError(DefaultDrmSessionEventListener defaultDrmSessionEventListener, Exception exc) {
    }

    public static void onDrmKeysRestored(DefaultDrmSessionEventListener defaultDrmSessionEventListener) {
    }

    public static void onDrmKeysRemoved(DefaultDrmSessionEventListener defaultDrmSessionEventListener) {
    }

    public static void onDrmSessionReleased(DefaultDrmSessionEventListener defaultDrmSessionEventListener) {
    }
}
