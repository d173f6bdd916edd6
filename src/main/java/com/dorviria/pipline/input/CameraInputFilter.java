/*
 * Wraps a camera preview source as a filter group so camera frames can feed a filter chain. The
 * constructor picks one of two preview inputs from params.useCameraV2, sends that input's output
 * into this group, and installs one filter (a NormalFilter if none is given) as the group's only
 * initial and terminal filter. Most camera, face-detection and statistics methods forward to the
 * preview input and return 0, false or null when it is absent. Drawing goes through onDrawFrame,
 * which applies the size from setFilterScaleFactor, if set, before the preview input draws.
 */
package com.dorviria.pipline.input;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;

import com.core.glcore.camera.ICamera;
import com.core.glcore.config.MRConfig;
import com.core.glcore.config.Size;
import com.core.glcore.cv.CVConfig;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.input.ICameraInput;
import com.dorviria.pipline.MomoInterface.input.ICameraInputExt;
import com.dorviria.pipline.MomoInterface.input.ICameraSourceInput;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.facefeature.FaceFeatureCallback;
import com.dorviria.pipline.facefeature.FeatureParams;
import com.dorviria.pipline.filter.GroupFilterExt;

import java.util.List;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.NormalFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class CameraInputFilter extends GroupFilterExt implements ICameraInputExt{
    /**
     * Camera source chosen in the constructor; it is cast to GLTextureOutputRenderer and
     * GLRenderer below, so the chosen class has to be usable as both.
     */
    ICameraSourceInput mPreviewInput;
    /**
     * The single filter registered as both entry and exit of this group; setSelectFilter replaces
     * it.
     */
    BasicFilter mFilter;

    // 预览缩放倍率
    private Size mTargetSize;
    /**
     * Render size from setFilterScaleFactor; it stays null until that is called, so onDrawFrame
     * leaves the render size untouched until then.
     */
    private Size mScaleSize;

    public CameraInputFilter(MRRecordParameters params, MomoEventHandler.IMomoPostEvent event, BasicFilter filter){
        // With useCameraV2 the CameraSourcePreviewInput is used, otherwise the NV21-based preview
        // input.
        if (params.useCameraV2) {
            mPreviewInput = new CameraSourcePreviewInput(params, event);
        } else {
            mPreviewInput = new CameraNV21PreviewInput(params, event);
        }
        mFilter = filter;
        // Falls back to a NormalFilter so the group always has a filter to register.
        if (mFilter == null) {
            mFilter = new NormalFilter();
        }
        // The preview input targets this group, and the same filter is registered as the entry and
        // exit and targets the group, so its output leaves through the group's targets.
        registerInitialFilter(mFilter);
        ((GLTextureOutputRenderer) mPreviewInput).addTarget(this);
        mFilter.addTarget(this);
        registerTerminalFilter(mFilter);
        // targetHeight is passed as the first Size argument and targetWidth as the second;
        // setFilterScaleFactor scales whatever getWidth and getHeight return.
        mTargetSize = new Size(params.targetHeight, params.targetWidth);
    };

    /**
     * Returns the size computed by the preview input, or null when there is none.
     */
    public Size updateVisualSize(int width, int height){
        Size size = null;
        if (mPreviewInput != null)
            size = mPreviewInput.updateVisualSize(width, height);
        return size;
    }

    public void releaseCameraFrame() {
        if (mPreviewInput != null)
            mPreviewInput.releaseCameraFrame();
    }

    /**
     * Ignores the fps value.
     */
    @Override
    public void setFps(int fps) {

    }

    @Override
    public GLTextureOutputRenderer getInput() {
        return this;
    }


    @Override
    public void setSelectFilter(BasicFilter filter) {
        // Under the group's lock, the current filter is unhooked from entry, exit and the group's
        // targets, then the new one is hooked in the way the constructor does it; a null filter is
        // not replaced by a NormalFilter here.
        synchronized (getLockObject()){
            removeInitialFilter(mFilter);
            mFilter.removeTarget(this);
            removeTerminalFilter(mFilter);
            mFilter = filter;
            registerInitialFilter(filter);
            filter.addTarget(this);
            registerTerminalFilter(filter);
        }
    }

    @Override
    public synchronized void destroy() {
        // The preview input is destroyed only when it is a GLRenderer, and before the group's own
        // resources.
        if (mPreviewInput != null && mPreviewInput instanceof GLRenderer)
            ((GLTextureOutputRenderer) mPreviewInput).destroy();
        super.destroy();
    }

    @Override
    public void releaseFrameBuffer() {
        // The group's buffers are released first, then the preview input's.
        super.releaseFrameBuffer();
        if (mPreviewInput != null && mPreviewInput instanceof GLRenderer)
            ((GLTextureOutputRenderer) mPreviewInput).releaseFrameBuffer();
    }

    @Override
    public void setFilterScaleFactor(float scaleFactor) {
        // Example: if getWidth is 720 and getHeight is 1280, a factor of 0.5 rounds to 360 by 640;
        // a factor of 0 or below gives an unscaled copy of the target size.
        if (scaleFactor > 0) {
            mScaleSize = new Size(Math.round(mTargetSize.getWidth() * scaleFactor), Math.round(mTargetSize.getHeight() * scaleFactor));
        } else {
            mScaleSize = new Size(mTargetSize.getWidth(), mTargetSize.getHeight());
        }
    }

    @Override
    public void onDrawFrame() {
        // A null size or a zero width or height leaves the current render size in place.
        if (mScaleSize != null && mScaleSize.getWidth() != 0 && mScaleSize.getHeight() != 0) {
            setRenderSize(mScaleSize.getWidth(), mScaleSize.getHeight());
        }
        ((GLRenderer) mPreviewInput).onDrawFrame();
    }

    @Override
    public boolean startPreview(Activity activity, MRConfig config) {
        // Returns false when there is no preview input.
        boolean result = false;
        if (mPreviewInput != null)
            result = mPreviewInput.startPreview(activity, config);
        return result;
    }

    @Override
    public boolean startPreview(int requestedCameraId, MRConfig config) {
        boolean result = false;
        if (mPreviewInput != null)
            result = mPreviewInput.startPreview(requestedCameraId, config);
        return result;
    }

    @Override
    public void stopPreview() {
        // Besides stopping the camera, the filter is detached from the group so its output stops
        // reaching downstream targets; setSelectFilter calls addTarget on the filter it installs.
        if (mPreviewInput != null)
            mPreviewInput.stopPreview();
        if (mFilter != null)
            mFilter.removeTarget(this);
    }

    @Override
    public void switchCamera(int degree, MRConfig config) {
        if (mPreviewInput != null)
            mPreviewInput.switchCamera(degree ,config);
    }

    @Override
    public void resetCamera(MRConfig config) {
        if (mPreviewInput != null)
            mPreviewInput.resetCamera(config);
    }

    @Override
    public boolean isFrontCamera() {
        boolean result = false;
        if (mPreviewInput != null)
            result = mPreviewInput.isFrontCamera();
        return result;
    }

    @Override
    public boolean isSupportFlashMode() {
        boolean result = false;
        if (mPreviewInput != null)
            result = mPreviewInput.isSupportFlashMode();
        return result;
    }

    @Override
    public void openTorch() {
        if (mPreviewInput != null)
            mPreviewInput.openTorch();
    }

    @Override
    public void closeTorch() {
        if (mPreviewInput != null)
            mPreviewInput.closeTorch();
    }

    @Override
    public void resumePreview() {
        // Any Exception or Error from the preview input is logged and swallowed, so a failed
        // resume never reaches the caller.
        try {
            if (mPreviewInput != null)
                mPreviewInput.resumePreview();
        } catch (Exception e) {
            Log.e("CameraInputFilter", "resumePreview failed", e);
        } catch (Error error) {
            Log.e("CameraInputFilter", "resumePreview failed", error);
        }
    }

    @Override
    public void pausePreview() {
        // Failures are logged and swallowed here as in resumePreview.
        try {
            if (mPreviewInput != null)
                mPreviewInput.pausePreview();
        } catch (Exception e) {
            Log.e("CameraInputFilter", "pausePreview failed", e);
        } catch (Error error) {
            Log.e("CameraInputFilter", "pausePreview failed", error);
        }
    }

    @Override
    public void setZoomLevel(int level) {
        if (mPreviewInput != null)
            mPreviewInput.setZoomLevel(level);
    }

    @Override
    public int getCurrentZoomLevel() {
        // Reports 0 when there is no preview input.
        int level = 0;
        if (mPreviewInput != null)
            level = mPreviewInput.getCurrentZoomLevel();
        return level;
    }

    @Override
    public int getMaxZoomLevel() {
        // Reports 0 when there is no preview input.
        int level = 0;
        if (mPreviewInput != null)
            level = mPreviewInput.getMaxZoomLevel();
        return level;
    }

    @Override
    public void setDoFaceDetect(boolean detect) {
        if (mPreviewInput != null)
            mPreviewInput.setDoFaceDetect(detect);
    }

    @Override
    public void setOnMomocvDetect(ICameraInput.OnMomocvDetectInfoListener l) {
        if (mPreviewInput != null)
            mPreviewInput.setOnMomocvDetect(l);
    }

    @Override
    public void setMomoSurfaceRender(MomoSurfaceRender r) {
        if (mPreviewInput != null)
            mPreviewInput.setMomoSurfaceRender(r);
    }

    @Override
    public Camera getCamera() {
        // Null when there is no preview input.
        Camera camera = null;
        if (mPreviewInput != null)
            camera = mPreviewInput.getCamera();
        return camera;
    }

    @Override
    public void focusOnTouch(MotionEvent event, int x, int y, Camera.AutoFocusCallback callback) {
        if (mPreviewInput != null)
            mPreviewInput.focusOnTouch(event, x, y, callback);
    }

    @Override
    public void setOnCameraSetListener(ICamera.onCameraSetListener listener) {
        if (mPreviewInput != null)
            mPreviewInput.setOnCameraSetListener(listener);
    }

    @Override
    public boolean isSupportExporureAdjust() {
        boolean result = false;
        if (mPreviewInput != null)
            result = mPreviewInput.isSupportExporureAdjust();
        return result;
    }

    @Override
    public void setExposureCompensation(int px) {
        if (mPreviewInput != null)
            mPreviewInput.setExposureCompensation(px);
    }

    @Override
    public int getMaxExposureCompensation() {
        // With no preview input the exposure range reads as 0 to 0.
        int max = 0;
        if (mPreviewInput != null)
            max = mPreviewInput.getMaxExposureCompensation();
        return max;
    }

    @Override
    public int getMinExposureCompensation() {
        int min = 0;
        if (mPreviewInput != null)
            min = mPreviewInput.getMinExposureCompensation();
        return min;
    }

    @Override
    public void setFaceEyeScale(float level) {
        if (mPreviewInput != null)
            mPreviewInput.setFaceEyeScale(level);
    }

    @Override
    public void setFaceThinScale(float level) {
        if (mPreviewInput != null)
            mPreviewInput.setFaceThinScale(level);
    }

    @Override
    public void setAdjustBrightnessInterval(int adjustBrightnessInterval) {
        if (mPreviewInput != null)
            mPreviewInput.setAdjustBrightnessInterval(adjustBrightnessInterval);
    }

    @Override
    public void setFaceDetectTimeoutSwitch(boolean fd) {
        if (mPreviewInput != null)
            mPreviewInput.setFaceDetectTimeoutSwitch(fd);
    }

    @Override
    public void setFaceDetectModelPath(List<String> modelPaths) {
        if (mPreviewInput != null)
            mPreviewInput.setFaceDetectModelPath(modelPaths);
    }

    @Override
    public void setBodyDetectModelPath(boolean whitelist, String modelPath) {
        if (mPreviewInput != null)
            mPreviewInput.setBodyDetectModelPath(whitelist, modelPath);
    }

    @Override
    public void setBlinkSwitch(boolean doBlinkDetection) {
        if (mPreviewInput != null)
            mPreviewInput.setBlinkSwitch(doBlinkDetection);
    }

    @Override
    public void setFaceDetectFrameSkip(int frameSkip) {
        if (mPreviewInput != null)
            mPreviewInput.setFaceDetectFrameSkip(frameSkip);
    }

    @Override
    public void setCVConfig(CVConfig cvConfig) {
        if (mPreviewInput != null)
            mPreviewInput.setCVConfig(cvConfig);
    }

    @Override
    public CameraInputParameters getCameraInputParameter() {
        // Null when there is no preview input; the settings are held by the preview input, not by
        // this group.
        CameraInputParameters parameters = null;
        if (mPreviewInput != null)
            parameters = mPreviewInput.getCameraInputParameter();
        return parameters;
    }

    @Override
    public void setCameraInputParameter(CameraInputParameters parameters) {
        if (mPreviewInput != null)
            mPreviewInput.setCameraInputParameter(parameters);
    }

    @Override
    public void setWarpType(int warpIndex) {
        if (mPreviewInput != null)
            mPreviewInput.setWarpType(warpIndex);
    }

    @Override
    public void setFaceExpressionDetectSwitch(boolean detect) {
        if (mPreviewInput != null)
            mPreviewInput.setFaceExpressionDetectSwitch(detect);
    }

    @Override
    public void releaseCamera() {
        if (mPreviewInput != null)
            mPreviewInput.releaseCamera();
    }

    @Override
    public void setVideoStabilization(boolean switchOn) {
        if (mPreviewInput != null)
            mPreviewInput.setVideoStabilization(switchOn);
    }

    @Override
    public void setCameraRawDataListener(CameraNV21PreviewInput.CameraRawDataListener lisntener) {
        if (mPreviewInput != null)
            mPreviewInput.setCameraRawDataListener(lisntener);
    }

    @Override
    public long getFaceDetectionCount() {
        // Face detection and processing counters and durations below all read 0 when there is no
        // preview input.
        long count = 0;
        if (mPreviewInput != null)
            count = mPreviewInput.getFaceDetectionCount();
        return count;
    }

    @Override
    public long getFaceDetectionDuration() {
        long duration = 0;
        if (mPreviewInput != null)
            duration = mPreviewInput.getFaceDetectionDuration();
        return duration;
    }

   @Override
    public long getCpuVideoProcessingCount() {
        long count = 0;
        if (mPreviewInput != null)
            count = mPreviewInput.getCpuVideoProcessingCount();
        return count;
    }

    @Override
    public long getCpuVideoProcessingDuration() {
        long duration = 0;
        if (mPreviewInput != null)
            duration = mPreviewInput.getCpuVideoProcessingDuration();
        return duration;
    }

   @Override
    public long getGpuVideoProcessingCount() {
        long count = 0;
        if (mPreviewInput != null)
            count = mPreviewInput.getGpuVideoProcessingCount();
        return count;
    }

    @Override
    public long getGpuVideoProcessingDuration() {
        long duration = 0;
        if (mPreviewInput != null)
            duration = mPreviewInput.getGpuVideoProcessingDuration();
        return duration;
    }

    @Override
    public void captureFaceFeature(FeatureParams featureParams, FaceFeatureCallback callback) {
        if (mPreviewInput != null)
            mPreviewInput.captureFaceFeature(featureParams, callback);
    }
}
