/*
 * Converts an activity's display rotation constant into degrees for rotating camera textures.
 */
package com.talvetra.baseutil;

import android.app.Activity;
import android.view.Surface;

/** Rotation helpers for camera textures. */
public class TextureRotationUtil {
    /** The activity's display rotation in degrees: 0, 90, 180 or 270. */
    public static int getRotationAngle(Activity activity) {
        // A null activity counts as unrotated, 0 degrees.
        if (activity == null) {
            return 0;
        }
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            // ROTATION_0, and any other value, falls through to 0.
            default:
                return 0;
        }
    }
}
