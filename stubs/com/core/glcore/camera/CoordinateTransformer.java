// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.camera;

import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

/** Maps preview coordinates to camera sensor coordinates; without a sensor it maps 1:1. */
public class CoordinateTransformer {
    public CoordinateTransformer(CameraCharacteristics characteristics, RectF previewRect) {}

    public RectF toCameraSpace(RectF source) {
        return new RectF(source);
    }
}
