// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;

import com.core.glcore.config.MRCoreParameters;

/** The Camera2 device; like MCamera it finds no camera. */
public class MCamera2 extends MCamera {
    public interface OnCameraErrorHappend {
    }

    public MCamera2(MRCoreParameters parameters) {
        super(parameters);
    }

    public CameraCharacteristics getCameraCharacteristics() { return null; }
    public void setCameraContext(Context context) {}
    public void setCameraErrorHappend(OnCameraErrorHappend listener) {}
}
