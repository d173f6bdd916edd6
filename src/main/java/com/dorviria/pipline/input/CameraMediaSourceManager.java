/*
 * Wraps one camera implementation picked at construction (ArCamera, MCamera2 or MCamera) and
 * forwards preview, zoom, exposure and focus calls to it. While no camera is held, these calls
 * return false or 0. The expected order is: construct, then prepare, which registers this object
 * as the frame callback, then startPreview, then release, which clears the callbacks and drops the
 * camera. Frames arrive in onData and go to the process callback if one is set. Face and touch
 * focus requests are mapped into camera coordinates, through CoordinateTransformer for MCamera2 or
 * into a -1000..1000 space otherwise. Most of them then pass through focusOnRect.
 */
package com.dorviria.pipline.input;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import com.core.glcore.camera.ArCamera;
import com.core.glcore.camera.CoordinateTransformer;
import com.core.glcore.camera.ICamera;
import com.core.glcore.camera.MCamera;
import com.core.glcore.camera.MCamera2;
import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.talvetra.baseutil.DebugLog;

public class CameraMediaSourceManager implements ICamera.ICameraDataCallback {
    final int CAMERA_INIT_ERR = 303;
    private static final String TAG = "CameraSource";
    private ICamera mCamera;
    private MRCoreParameters mCoreParameters;
    private ICameraDataProcessCallback mCameraDataProcessCallback;
    private SurfaceTexture mCameraTexture = null;

    //for focus
    private Rect mFocusRect = new Rect(0, 0, 0, 0);
    /**
     * Largest pixel difference, per edge or per size, at which a new focus rect still counts as
     * unchanged. It is consulted only for the front camera in focusOnRect.
     */
    int FOCUS_THRESHOLD = 60;

    public CameraMediaSourceManager(MRCoreParameters parameters, boolean useArCore) {
        this.mCoreParameters = parameters;
        initCamera(parameters, useArCore);
    }

    /**
     * The AR flag wins over everything else; MCamera2 is used only on API 21 or later when
     * parameters.useCameraV2 is set; otherwise MCamera is used.
     */
    public void initCamera(MRCoreParameters parameters, boolean useArCore) {
        if (useArCore) {
            mCamera = new ArCamera();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && parameters.useCameraV2) {
            mCamera = new MCamera2(parameters);
        } else {
            mCamera = new MCamera(parameters);
        }
    }

    public boolean prepare(int requestedPreviewFrameRate, MRConfig mrConfig) {
        if (mCamera != null) {
            if (!mCamera.prepare(requestedPreviewFrameRate, mrConfig)) {
                DebugLog.e(TAG, "Camera prepare Failed !!!");
                return false;
            }
            // The frame callback is attached only after a successful prepare, so a failed prepare
            // leaves onData unwired.
            mCamera.setCameraDataCallback(this);
            // Resets the last focus rect to empty, so the first needUpdateFocus compares against a
            // zero rect.
            mFocusRect = new Rect();
            return true;
        }
        return false;
    }


    public boolean startPreview(SurfaceTexture mCameraTexture) {
        if (mCamera != null) {
            // The texture is kept so resetCamera can restart preview on the same surface.
            this.mCameraTexture = mCameraTexture;
            return mCamera.startPreview(this.mCameraTexture);
        }
        return false;
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public boolean resetCamera(int rotation, MRConfig mrConfig) {
        if (mCamera != null) {
            mCamera.resetCamera(rotation, mrConfig);
            // Re-applies rotation and config, then restarts preview on the last texture; this
            // passes null if startPreview was never called.
            if (!mCamera.startPreview(mCameraTexture)) return false;
            return true;
        }
        return false;
    }

    @Override
    public void onData(byte[] data) {
        if (mCameraDataProcessCallback != null) {
            mCameraDataProcessCallback.processData(data);
        }
    }

    public void setCameraDataProcessCallback(ICameraDataProcessCallback mCameraDataProcessCallback) {
        this.mCameraDataProcessCallback = mCameraDataProcessCallback;
    }

    public ICamera getCamera() {
        return mCamera;
    }

    public boolean switchCamera(int degree, MRConfig mrConfig) {
        return mCamera != null && mCamera.switchCamera(degree, mrConfig);
    }

    public void setOnCameraErrorCallback(Camera.ErrorCallback error) {
        if (mCamera != null) mCamera.setOnCameraErrorCallback(error);
    }

    public void setOnCamera2ErrorCallback(MCamera2.OnCameraErrorHappend error) {
        // Only MCamera2 accepts this callback; other camera types ignore it.
        if (mCamera != null && mCamera instanceof MCamera2) ((MCamera2) mCamera).setCameraErrorHappend(error);
    }

    public void setOnCameraSetListener(ICamera.onCameraSetListener listener) {
        if (mCamera != null) mCamera.setOnCameraSetListener(listener);
    }


    public boolean isFrontCamera() {
        return mCamera == null ? false : mCamera.isFront();
    }

    public int getCameraRotation() {
        return mCamera == null ? 0 : mCamera.getCameraRotation();
    }

    public void resumeCamera() {

    }

    public void pauseCamera() {
        if (mCamera != null) {
            mCamera.pauseCamera();
        }
    }


    public interface ICameraDataProcessCallback {
        void processData(byte[] data);
    }

    /**
     * Returns -1 if clearing callbacks or stopping preview throws, leaving the camera and texture
     * set. Returns 1 otherwise, including when already released. Callbacks are cleared before
     * stopPreview so no frame reaches onData during teardown.
     */
    public int release() {
        if (mCamera != null) {
            try {
                mCamera.setCameraDataCallback(null);
                mCamera.setOnCameraErrorCallback(null);
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            mCameraTexture = null;
            mCamera = null;
        }
        return 1;
    }

    public void focusOnFace(int previewWidth, int previewHeight, float top, float left, float bottom, float right, float score) {
        if (mCamera instanceof MCamera2) {
            // This branch runs only when mCamera is an MCamera2. Width and
            // height are swapped for the preview scope.
            CoordinateTransformer coordinateTransformer = new CoordinateTransformer(((MCamera2) mCamera).getCameraCharacteristics(), new RectF(0, 0, previewHeight, previewWidth));
            Rect previewScope = new Rect(0, 0, previewHeight, previewWidth);
            RectF arSoftRectF = null;
            int l, t, r, b;
            // The front camera flips vertically. With previewWidth 1280 and previewHeight 720, the
            // scope is 720 wide and 1280 high; face top 100 and bottom 300 give t = 980 and b =
            // 1180.
            if (isFrontCamera()) {
                l = clamp((int) left, 0, previewScope.width());
                t = clamp((int) (previewScope.height() - bottom), 0, previewScope.height());
                r = clamp((int) right, 0, previewScope.width());
                b = clamp((int) (previewScope.height() - top), 0, previewScope.height());

            } else {
                l = clamp((int) left, 0, previewScope.width());
                t = clamp((int) top, 0, previewScope.height());
                r = clamp((int) right, 0, previewScope.width());
                b = clamp((int) bottom, 0, previewScope.height());
            }
            arSoftRectF = new RectF(l, t, r, b);
            Log.d("mao", "face: " + arSoftRectF.toString());
            // Maps the clamped preview rect into sensor coordinates; the result is then rounded
            // edge by edge.
            RectF cameraRectF = coordinateTransformer.toCameraSpace(arSoftRectF);
            Rect focusRect = rectF2Rect(cameraRectF);
            focusOnRect(focusRect, null);
            Log.d("mao", "focus: " + mFocusRect.toString());
        } else {
            // In the non-MCamera2 branch, edges are clamped and scaled to -1000..1000. top and
            // bottom scale by previewWidth and land in the rect's left and right, while left and
            // right scale by previewHeight. For example, top 320 with previewWidth 1280 gives
            // 320*2000/1280-1000 = -500.
            top = top > 0 ? top : 0;
            left = left > 0 ? left : 0;
            bottom = bottom > previewWidth ? previewWidth : bottom;
            right = right > previewHeight ? previewHeight : right;
            // face的位置设定为该facescore区域
            Rect cameraRect = new Rect((int) (top * 2000f / previewWidth - 1000), (int) (left * 2000f / previewHeight - 1000),
                    (int) (bottom * 2000f / previewWidth - 1000), (int) (right * 2000f / previewHeight - 1000));
            focusOnRect(cameraRect, null);
        }
    }


    /**
     * Each edge is rounded to the nearest integer independently.
     */
    private Rect rectF2Rect(RectF rectF) {
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    public void focusOnRect(Rect rect, Camera.AutoFocusCallback callback) {
        // The back camera refocuses on every call; the front camera refocuses only when the rect
        // differs beyond FOCUS_THRESHOLD. The stored mFocusRect object itself is handed to the
        // camera.
        if (mCamera != null && (needUpdateFocus(mFocusRect, rect) || !isFrontCamera())) {
            mFocusRect.set(rect);
            mCamera.focusOnRect(mFocusRect, callback);
        }
    }

    public void focusOnTouch(double width, double height, int viewWidth, int viewHeight) {
        // Zero or negative view sizes are ignored.
        if (mCamera != null && viewWidth > 0 && viewHeight > 0) mCamera.focusOnTouch(width, height, viewWidth, viewHeight);
    }

    public void setCameraContext(Context context) {
        if (mCamera != null && mCamera instanceof MCamera2) ((MCamera2) mCamera).setCameraContext(context);
    }

    public void focusOnCenter() {
        if (mCamera instanceof MCamera2) {
            // MCamera2 focuses a tap-sized square at the centre of the width/height-swapped
            // preview bounds. Otherwise a fixed -100..100 square is used in the -1000..1000 space.
            Rect rect = new Rect(0, 0, mCoreParameters.previewVideoHeight, mCoreParameters.previewVideoWidth);
            focusOnRect(calcTapAreaForCamera2(rect.centerX(), rect.centerY(), rect), null);
        } else {
            if (mCamera != null) {
                Rect rect = new Rect(-100, -100, 100, 100);
                focusOnRect(rect, null);
            }
        }
    }

    /**
     * Returns true if any of width, height, left, right, top or bottom moved by more than the
     * threshold. For example, old (0,0,100,100) and new (50,0,150,100) differ by 50 at most, so
     * the result is false.
     */
    private boolean needUpdateFocus(Rect oldRect, Rect newRect) {
        float l1 = oldRect.width();
        float h1 = oldRect.height();
        float l2 = newRect.width();
        float h2 = newRect.height();
        return (Math.abs(l2 - l1) > FOCUS_THRESHOLD || Math.abs(h2 - h1) > FOCUS_THRESHOLD
                || Math.abs(oldRect.left - newRect.left) > FOCUS_THRESHOLD
                || Math.abs(oldRect.right - newRect.right) > FOCUS_THRESHOLD
                || Math.abs(oldRect.top - newRect.top) > FOCUS_THRESHOLD
                || Math.abs(oldRect.bottom - newRect.bottom) > FOCUS_THRESHOLD);
    }

    /**
     * For MCamera2, view coordinates are scaled into preview bounds and sent straight to the
     * camera. This skips focusOnRect, so neither the threshold nor mFocusRect is used.
     */
    public void focusOnTouch(float x, float y, float width, float height) {
        if (mCamera instanceof MCamera2) {
            Rect rect = new Rect(0, 0, mCoreParameters.previewVideoHeight, mCoreParameters.previewVideoWidth);
            float posX = x * rect.width() / width;
            float posY = y * rect.height() / height;
            Rect area = calcTapAreaForCamera2(posX, posY, rect);
            mCamera.focusOnRect(area, null);
        } else {
            // Other camera types get the raw touch point, with the view size truncated to int.
            mCamera.focusOnTouch(x, y, (int) width, (int) height);
        }
    }

    /**
     * Builds a square one fifth of the bounds width around the point, shifted to stay inside the
     * bounds, then converts it to camera space. With bounds 720x1280, areaSize is 144; centre
     * (700, 640) gives left = clamp(628, 0, 576) = 576 and top = 568. This cast requires mCamera
     * to be an MCamera2.
     */
    public Rect calcTapAreaForCamera2(float centerX, float centerY, Rect bounds) {
        CoordinateTransformer coordinateTransformer = new CoordinateTransformer(((MCamera2) mCamera).getCameraCharacteristics(), new RectF(bounds));
        int areaSize = bounds.width() / 5;
        int left = clamp((int) centerX - areaSize / 2, bounds.left, bounds.right - areaSize);
        int top = clamp((int) centerY - areaSize / 2, bounds.top, bounds.bottom - areaSize);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        return rectF2Rect(coordinateTransformer.toCameraSpace(rectF));
    }

    /**
     * The zoom and exposure getters below return 0 when no camera is held.
     */
    public int getMaxZoomLevel() {
        return mCamera == null ? 0 : mCamera.getMaxZoomLevel();
    }

    public int getCurrentZoomLevel() {
        return mCamera == null ? 0 : mCamera.getCurrentZoomLevel();
    }

    public void setZoomLevel(int zoom) {
        if (mCamera != null) mCamera.setZoomLevel(zoom);
    }

    public void setVideoStabilization(boolean enable) {
        if (mCamera != null) mCamera.setVideoStabilization(enable);
    }

    public int getMinExposureCompensation() {
        return mCamera == null ? 0 : mCamera.getMinExposureCompensation();
    }

    public int getMaxExposureCompensation() {
        return mCamera == null ? 0 : mCamera.getMaxExposureCompensation();
    }

    public void setExposureCompensation(int index) {
        if (mCamera != null) mCamera.setExposureCompensation(index);
    }

    public boolean isSupportExposureAdjust() {
        // False when no camera is held; otherwise it uses the camera's isSupportExporureAdjust.
        return mCamera != null && mCamera.isSupportExporureAdjust();
    }

    /**
     * Bounds are inclusive: the max check runs first, then the min check.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }
}
