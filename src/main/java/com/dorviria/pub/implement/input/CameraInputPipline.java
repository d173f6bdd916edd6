/*
 * Wraps a camera preview input made by MomoPipelineFactory as a pipeline source stage. Either
 * constructor registers the input as a source renderer with the pipeline, prepares it and starts
 * the preview, and a start failure is kept for checkError. Most other methods forward to the input
 * after a null check, so once stopRenderer clears the field they do nothing or return a default
 * (false, 0, -1 or null). Camera resets and switches also update the shared MRRecordParameters or
 * the pipeline: they rebuild the merge filter and then call releaseCameraFrame for this input.
 * Several methods swallow any Exception or Error thrown inside them.
 */
package com.dorviria.pub.implement.input;

import android.app.Activity;
import android.hardware.Camera;
import android.view.MotionEvent;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.Size;
import com.core.glcore.cv.CVConfig;
import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.input.ICameraInput;
import com.dorviria.pipline.MomoInterface.input.ICameraInputExt;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.facefeature.FaceFeatureCallback;
import com.dorviria.pipline.facefeature.FeatureParams;
import com.dorviria.pipline.input.CameraInputFilter;
import com.dorviria.pipline.input.CameraInputParameters;
import com.dorviria.pipline.input.CameraNV21PreviewInput;
import com.dorviria.piplinemomoext.MomoPipelineFactory;
import com.dorviria.pub.momoInterface.input.ICameraInputPipline;

import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Camera-backed input stage; mCameraPreviewInput is set only in a constructor and cleared only by
 * stopRenderer, and every null check below keys off that one field.
 */
public class CameraInputPipline extends BaseInputPipline implements ICameraInputPipline {

    private ICameraInputExt mCameraPreviewInput;
    /**
     * 0 after a successful start, -1 when startPreview returned false; nothing here resets it
     * after construction.
     */
    int error = 0;

    public CameraInputPipline(MRRecordParameters parameters, MomoPipeline pipeline, MRConfig mrConfig, int requestCameraId, BasicFilter inputFilter) {
        mParameters = parameters;
        mPipeline = pipeline;
        // The new input posts through the pipeline's post-event handler and is also stored in the
        // inherited mSourceInput; it is registered and prepared before startPreview runs.
        mCameraPreviewInput = MomoPipelineFactory.createCameraInput(mParameters, mPipeline.getPostEvent(), inputFilter);
        mSourceInput = mCameraPreviewInput;
        mPipeline.addSourceRenderer(mCameraPreviewInput);
        mPipeline.prepare(mCameraPreviewInput);
        // A failed startPreview sets error to -1, which checkError then reports, as on the
        // Activity path.
        if (!mCameraPreviewInput.startPreview(requestCameraId, mrConfig)) {
            error = -1;
        }
    }

    /**
     * Same setup as the camera-id constructor; the only difference is that startPreview receives
     * the Activity instead of a camera id.
     */
    public CameraInputPipline(MRRecordParameters parameters, MomoPipeline pipeline, MRConfig mrConfig, Activity activity, BasicFilter inputFilter) {
        mParameters = parameters;
        mPipeline = pipeline;
        mCameraPreviewInput = MomoPipelineFactory.createCameraInput(mParameters, mPipeline.getPostEvent(), inputFilter);
        mSourceInput = mCameraPreviewInput;
        mPipeline.addSourceRenderer(mCameraPreviewInput);
        mPipeline.prepare(mCameraPreviewInput);
        if (!mCameraPreviewInput.startPreview(activity, mrConfig)) {
            error = -1;
        }
    }

    @Override
    public ISourceInput getSourceInput() {
        return mCameraPreviewInput;
    }

    @Override
    public int checkError() {
        return error;
    }

    /**
     * Reapplies mParameters.mRenderRate. changeFps(int) below sets the input's rate without
     * writing it back, so calling this afterwards returns to the configured rate, e.g.
     * changeFps(15) then changeFps() with mRenderRate 30 ends at 30.
     */
    @Override
    public void changeFps() {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setFps(mParameters.mRenderRate);
        }
    }

    @Override
    public void changeFps(int fps) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setFps(fps);
        }
    }

    /**
     * Requires the factory's input to be a CameraInputFilter; any other type throws
     * ClassCastException here. Returns null after stopRenderer.
     */
    @Override
    public Size updateVisualSize(int width, int height) {
        if (mCameraPreviewInput != null) {
            return ((CameraInputFilter) mCameraPreviewInput).updateVisualSize(width, height);
        }
        return null;
    }

    /**
     * Synchronized teardown: stop the preview, finish the render found for this input while the
     * field is still set, clear the field, then run the base teardown. A failure before the field
     * is cleared is swallowed and leaves it set, so a later call tries the whole sequence again.
     */
    @Override
    public synchronized void stopRenderer() {

        if (mCameraPreviewInput == null) {
            return;
        }
        try {
            mCameraPreviewInput.stopPreview();
            mPipeline.getRenderByInput(mCameraPreviewInput).finishRender();
            mCameraPreviewInput = null;
            super.stopRenderer();
        } catch (Exception exception4MC) {
        } catch (Error errorMC) {
        }
    }

    /**
     * Copies the new visual size into the shared parameters (a 720x1280 visual size gives
     * visualWidth 720, visualHeight 1280) before resetMergeFilter reads them. It then reconfigures
     * the camera and releases the pipeline's camera frame for this input. Any failure is
     * swallowed.
     */
    @Override
    public void resetCamera(MRConfig mrConfig) {
        if (mCameraPreviewInput == null || mPipeline == null) {
            return;
        }
        try {
            if (mParameters != null) {
                mParameters.visualWidth = mrConfig.getVisualSize().getWidth();
                mParameters.visualHeight = mrConfig.getVisualSize().getHeight();
            }
            mPipeline.resetMergeFilter(mParameters);
            mCameraPreviewInput.resetCamera(mrConfig);
            mPipeline.releaseCameraFrame(mCameraPreviewInput);
        } catch (Exception exception4MC) {
        } catch (Error errorMC) {
        }
    }

    /**
     * Same size update and merge-filter reset as resetCamera, but the camera is released and the
     * preview resumed instead of reconfigured in place; failures are swallowed.
     */
    @Override
    public void resetPreviewCamera(MRConfig mrConfig, MRRecordParameters parameters) {

        if (mCameraPreviewInput == null || mPipeline == null) {
            return;
        }
        try {
            if (mParameters != null) {
                mParameters.visualWidth = mrConfig.getVisualSize().getWidth();
                mParameters.visualHeight = mrConfig.getVisualSize().getHeight();
            }
            mPipeline.resetMergeFilter(mParameters);
            mCameraPreviewInput.releaseCamera();
            mPipeline.releaseCameraFrame(mCameraPreviewInput);
            mCameraPreviewInput.resumePreview();
        } catch (Exception exception4MC) {
        } catch (Error errorMC) {
        }
    }

    /**
     * Calls the input's switchCamera with a first argument of 0 and then releases the pipeline's
     * camera frame. Unlike the reset methods, nothing here is caught, so exceptions reach the
     * caller.
     */
    @Override
    public void switchCamera(final Activity activity, MRConfig mRConfig) {
        if (mCameraPreviewInput == null) {
            return;
        }

        mCameraPreviewInput.switchCamera(0, mRConfig);
        mPipeline.releaseCameraFrame(mCameraPreviewInput);

    }

    /**
     * Delegates with a null Activity.
     */
    @Override
    public void switchCamera(MRConfig mRConfig) {
        switchCamera(null, mRConfig);
    }

    @Override
    public boolean isFrontCamera() {
        if (mCameraPreviewInput == null) {
            return false;
        }
        return mCameraPreviewInput.isFrontCamera();
    }

    @Override
    public boolean isSupportFlashMode() {
        if (mCameraPreviewInput == null) {
            return false;
        }
        return mCameraPreviewInput.isSupportFlashMode();
    }

    @Override
    public void openTorch() {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.openTorch();
    }

    @Override
    public void closeTorch() {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.closeTorch();
    }

    @Override
    public void resumePreview() {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.resumePreview();
    }

    @Override
    public void pausePreview() {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.pausePreview();
    }

    @Override
    public void setZoomLevel(int rate) {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.setZoomLevel(rate);
    }

    @Override
    public void setOnMomocvDetect(ICameraInput.OnMomocvDetectInfoListener onMomocvDetectInfoListener) {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.setOnMomocvDetect(onMomocvDetectInfoListener);
    }

    /**
     * Both zoom getters return 0 after stopRenderer, so a current/max ratio becomes 0/0 at that
     * point.
     */
    @Override
    public int getCurrentZoomLevel() {
        if (mCameraPreviewInput == null) {
            return 0;
        }
        return mCameraPreviewInput.getCurrentZoomLevel();
    }

    @Override
    public int getMaxZoomLevel() {
        if (mCameraPreviewInput == null) {
            return 0;
        }
        return mCameraPreviewInput.getMaxZoomLevel();
    }

    /**
     * Errors from enabling or disabling face detection are swallowed, so the caller cannot tell
     * whether the switch took effect.
     */
    @Override
    public void setDoFaceDetect(boolean doFaceDetect) {
        if (mCameraPreviewInput == null) {
            return;
        }
        try {
            mCameraPreviewInput.setDoFaceDetect(doFaceDetect);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    @Override
    public Camera getCamera() {
        if (mCameraPreviewInput == null) {
            return null;
        }
        return mCameraPreviewInput.getCamera();
    }

    /**
     * Same as the four-argument focusOnTouch below, with no autofocus callback.
     */
    @Override
    public void focusOnTouch(MotionEvent event, int viewWidth, int viewHeight) {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.focusOnTouch(event, viewWidth, viewHeight, null);
    }

    @Override
    public void setFaceEyeScale(float scale) {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.setFaceEyeScale(scale);
    }

    @Override
    public void setAdjustBrightnessInterval(int interval) {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.setAdjustBrightnessInterval(interval);
    }

    @Override
    public void setWarpType(int warpType) {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.setWarpType(warpType);
    }

    @Override
    public void setFaceExpressionDetectSwitch(boolean state) {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.setFaceExpressionDetectSwitch(state);
    }

    @Override
    public void setFaceDetectTimeoutSwitch(boolean state) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setFaceDetectTimeoutSwitch(state);
        }
    }

    @Override
    public void setFaceDetectModelPath(List<String> list) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setFaceDetectModelPath(list);
        }
    }

    @Override
    public void setBlinkSwitch(boolean state) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setBlinkSwitch(state);
        }
    }

    @Override
    public void setFaceDetectFrameSkip(int skip) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setFaceDetectFrameSkip(skip);
        }
    }

    @Override
    public void setBodyDetectModelPath(boolean usebig, String path) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setBodyDetectModelPath(usebig, path);
        }
    }

    @Override
    public void setCVConfig(CVConfig cvcfg) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setCVConfig(cvcfg);
        }
    }

    @Override
    public void setCameraInputParameters(CameraInputParameters mInputParameters) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setCameraInputParameter(mInputParameters);
        }
    }

    @Override
    public CameraInputParameters getCameraInputParameters() {
        // Returns null once the input has been cleared.
        return mCameraPreviewInput != null ? mCameraPreviewInput.getCameraInputParameter() : null;
    }

    @Override
    public void setFilterScaleFactor(float factor) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setFilterScaleFactor(factor);
        }
    }

    @Override
    public void setFaceThinScale(float scale) {
        if (mCameraPreviewInput == null) {
            return;
        }
        mCameraPreviewInput.setFaceThinScale(scale);
    }

    /**
     * Guarded by the camera input being present, though the filter is handed to the pipeline
     * rather than to the input; failures are swallowed.
     */
    @Override
    public void setSelectFilter(BasicFilter filter) {

        if (mCameraPreviewInput == null) {
            return;
        }
        try {
            mPipeline.setSelectFilter(filter);
        } catch (Exception exception4MC) {
        } catch (Error errorMC) {
        }
    }

    /**
     * The frame release runs whether or not the input is set. Only Exception is caught around it,
     * so an Error propagates, unlike in stopRenderer.
     */
    @Override
    public void releaseCamera() {

        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.releaseCamera();
        }
        try {
            mPipeline.releaseCameraFrame(mCameraPreviewInput);
        } catch (Exception e) {
        }

    }

    @Override
    public void setExposureCompensation(int value) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setExposureCompensation(value);
        }
    }

    /**
     * Both exposure bounds report -1 after stopRenderer, so a caller can detect the stopped state
     * by min == max == -1.
     */
    @Override
    public int getMaxExposureCompensation() {
        return (mCameraPreviewInput != null) ? mCameraPreviewInput.getMaxExposureCompensation() : -1;
    }

    @Override
    public int getMinExposureCompensation() {
        return (mCameraPreviewInput != null) ? mCameraPreviewInput.getMinExposureCompensation() : -1;
    }

    @Override
    public void focusOnTouch(MotionEvent event, int viewWidth, int viewHeight, Camera.AutoFocusCallback autoFocusCallback) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.focusOnTouch(event, viewWidth, viewHeight, autoFocusCallback);
        }
    }

    @Override
    public void setVideoStabilization(boolean enable) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setVideoStabilization(enable);
        }
    }

    @Override
    public void captureFaceFeature(FeatureParams params, FaceFeatureCallback callback) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.captureFaceFeature(params, callback);
        }
    }

    @Override
    public void setOnCameraSetListener(MomoProcessingPipeline.OnCameraSetListener listener) {
    }

    @Override
    public void setCameraRawDataListener(CameraNV21PreviewInput.CameraRawDataListener l) {
        if (mCameraPreviewInput != null) {
            mCameraPreviewInput.setCameraRawDataListener(l);
        }
    }
}
