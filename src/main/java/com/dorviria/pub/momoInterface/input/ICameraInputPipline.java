/*
 * Declares the camera input contract, extending both IInputPipline and IFaceFeatureCaptor, so one
 * implementation acts as a render source and a face-feature captor at once. On top of the
 * inherited renderer lifecycle it adds camera control: zoom level, focus from a touch event scaled
 * by the view width and height, torch, exposure compensation, preview pause and resume, and
 * switch, reset or release driven by an MRConfig. The remaining setters carry CV, face, body,
 * blink and expression detection options, beauty and filter scales, and listeners for camera
 * setup, detection info and raw preview data.
 */
package com.dorviria.pub.momoInterface.input;

import android.app.Activity;
import android.hardware.Camera;
import android.view.MotionEvent;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.Size;
import com.core.glcore.cv.CVConfig;
import com.dorviria.pipline.MomoInterface.input.ICameraInput;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.facefeature.IFaceFeatureCaptor;
import com.dorviria.pipline.input.CameraInputParameters;
import com.dorviria.pipline.input.CameraNV21PreviewInput;

import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;

public interface ICameraInputPipline extends IInputPipline, IFaceFeatureCaptor {
    void setCVConfig(CVConfig cvConfig);

    int getCurrentZoomLevel();

    int getMaxZoomLevel();

    void setZoomLevel(int pos);

    void focusOnTouch(MotionEvent event, int viewWidth, int viewHeight);

    /**
     * Overload that also takes an android.hardware.Camera.AutoFocusCallback, the legacy camera
     * API's callback type for autofocus results.
     */
    void focusOnTouch(MotionEvent event, int viewWidth, int viewHeight, Camera.AutoFocusCallback cb);

    void closeTorch();

    void openTorch();

    void pausePreview();

    void resumePreview();

    /**
     * Returns a Size built from the given width and height, so callers get the visual size back
     * rather than only setting it.
     */
    Size updateVisualSize(int width, int height);

    /**
     * One of two switchCamera overloads; this one also takes an Activity, while the one further
     * down takes only the MRConfig.
     */
    void switchCamera(Activity activity, MRConfig mrConfig);

    void setOnMomocvDetect(ICameraInput.OnMomocvDetectInfoListener momocvDetector);

    CameraInputParameters getCameraInputParameters();

    void setCameraInputParameters(CameraInputParameters cameraInputParameters);

    boolean isFrontCamera();

    void setSelectFilter(BasicFilter selectFilter);

    void setWarpType(int warpType);

    void setDoFaceDetect(boolean detectFace);

    void setFilterScaleFactor(float scale);

    void setFaceThinScale(float scale);

    void setFaceEyeScale(float scale);

    void setOnCameraSetListener(MomoProcessingPipeline.OnCameraSetListener cameraSetListener);

    void setCameraRawDataListener(CameraNV21PreviewInput.CameraRawDataListener cameraRawDataListener);

    boolean isSupportFlashMode();

    void setVideoStabilization(boolean videoStabilization);

    /**
     * Exposes the legacy android.hardware.Camera object itself, so callers can reach camera calls
     * not wrapped by this interface.
     */
    Camera getCamera();

    void setBodyDetectModelPath(boolean isOpen, String modelPath);

    void setFaceExpressionDetectSwitch(boolean faceExpressionSwitch);

    void setAdjustBrightnessInterval(int adjustBrightnessInterval);

    /**
     * The int values from these min and max getters are read together with the index passed to
     * setExposureCompensation.
     */
    int getMinExposureCompensation();

    int getMaxExposureCompensation();

    void setExposureCompensation(int index);

    void resetCamera(MRConfig mrConfig);

    void releaseCamera();

    void switchCamera(MRConfig mRConfig);

    /**
     * Takes an MRRecordParameters as well as the MRConfig, unlike resetCamera, which takes only
     * the config.
     */
    void resetPreviewCamera(MRConfig mRConfig, MRRecordParameters mRRecordParameters);

    void setBlinkSwitch(boolean blinkSwitch);

    /**
     * Face detection models are given as a list of path strings, while body detection takes a
     * single path plus an on or off flag.
     */
    void setFaceDetectModelPath(List<String> modelPath);

    void setFaceDetectTimeoutSwitch(boolean faceDetectTimeoutSwitch);

    void setFaceDetectFrameSkip(int frameSkip);

}
