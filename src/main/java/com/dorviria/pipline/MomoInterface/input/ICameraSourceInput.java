package com.dorviria.pipline.MomoInterface.input;

import com.core.glcore.config.Size;
import com.dorviria.pipline.facefeature.IFaceFeatureCaptor;

/** The camera preview source inside a CameraInputFilter. */
public interface ICameraSourceInput extends ICameraInput, IFaceFeatureCaptor {
    /** Fits the preview to a new visual size and returns the size used. */
    Size updateVisualSize(int width, int height);

    /** Returns the current camera frame's buffer to the camera. */
    void releaseCameraFrame();
}
