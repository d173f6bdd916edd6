// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;

/** The Camera1 device. There is no camera here: prepare and startPreview report failure. */
public class MCamera implements ICamera {
    public MCamera(MRCoreParameters parameters) {}

    @Override public boolean prepare(int rotation, MRConfig config) { return false; }
    @Override public void setCameraDataCallback(ICameraDataCallback callback) {}
    @Override public boolean startPreview(SurfaceTexture texture) { return false; }
    @Override public void stopPreview() {}
    @Override public void pauseCamera() {}
    @Override public void resetCamera(int rotation, MRConfig config) {}
    @Override public boolean switchCamera(int rotation, MRConfig config) { return false; }
    @Override public void setOnCameraErrorCallback(Camera.ErrorCallback callback) {}
    @Override public void setOnCameraSetListener(onCameraSetListener listener) {}
    @Override public boolean isFront() { return false; }
    @Override public int getCameraRotation() { return 0; }
    @Override public void focusOnRect(Rect rect, Camera.AutoFocusCallback callback) {}
    @Override public void focusOnTouch(double x, double y, int viewWidth, int viewHeight) {}
    @Override public int getMaxZoomLevel() { return 0; }
    @Override public int getCurrentZoomLevel() { return 0; }
    @Override public void setZoomLevel(int level) {}
    @Override public void setVideoStabilization(boolean enable) {}
    @Override public int getMinExposureCompensation() { return 0; }
    @Override public int getMaxExposureCompensation() { return 0; }
    @Override public void setExposureCompensation(int value) {}
    @Override public boolean isSupportExporureAdjust() { return false; }

    public void setPreviewTexture(SurfaceTexture texture) {}
    public void resumeCamera() {}
    public void release() {}
    public boolean isSupportFlashMode() { return false; }
    public boolean isSupportFlashAutoMode() { return false; }
    public void openTorch() {}
    public void closeTorch() {}
}
