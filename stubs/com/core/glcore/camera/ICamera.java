// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.core.glcore.config.MRConfig;

/** A camera device as the core drives it. */
public interface ICamera {
    interface ICameraDataCallback {
        void onData(byte[] data);
    }

    interface onCameraSetListener {
        void onCameraSet(Camera camera);
    }

    boolean prepare(int rotation, MRConfig config);
    void setCameraDataCallback(ICameraDataCallback callback);
    boolean startPreview(SurfaceTexture texture);
    void stopPreview();
    void pauseCamera();
    void resetCamera(int rotation, MRConfig config);
    boolean switchCamera(int rotation, MRConfig config);
    void setOnCameraErrorCallback(Camera.ErrorCallback callback);
    void setOnCameraSetListener(onCameraSetListener listener);
    boolean isFront();
    int getCameraRotation();
    void focusOnRect(Rect rect, Camera.AutoFocusCallback callback);
    void focusOnTouch(double x, double y, int viewWidth, int viewHeight);
    int getMaxZoomLevel();
    int getCurrentZoomLevel();
    void setZoomLevel(int level);
    void setVideoStabilization(boolean enable);
    int getMinExposureCompensation();
    int getMaxExposureCompensation();
    void setExposureCompensation(int value);
    boolean isSupportExporureAdjust();
}
