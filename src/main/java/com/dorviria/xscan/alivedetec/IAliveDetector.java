package com.dorviria.xscan.alivedetec;

import android.graphics.RectF;

import com.dorviria.xscan.bean.MNImage;
import com.dorviria.xscan.config.DetectConfig;
import com.dorviria.xscan.net.listener.IProxyRegisterNetRequest;
import com.dorviria.xscan.net.listener.IProxyUploadImage;
import com.momocv.videoprocessor.VideoInfo;

import java.util.List;

/** A liveness detector fed with camera frames, reporting to one AliveDetectCallback. */
public interface IAliveDetector {

    interface AliveDetectCallback {
        /** The first frame arrived. */
        void onDetectStart();

        /** Before the main face is locked: code says what is wrong (-1 preparing, 44 no face, 35..46 quality). */
        void onPreStartDetecting(int code);

        void onMainFaceDetected();

        /** One more image of the main face was captured; the list holds all captured so far. */
        void onMainFaceCapturing(List<MNImage> mainImages);

        /** Enough images of the main face were captured. */
        void onMainFaceCaptured(List<MNImage> mainImages);

        void onFaceDetecting(int code, RectF faceRect, boolean inArea, String message);

        /** An action step (AliveDetector.STEP_*) began; message is its tip. */
        void onStepStart(int actionType, String message);

        void onStepResult(int actionType, boolean success, String message);

        /** Every step passed: the images to register. */
        void onSuccess(List<MNImage> mainImages);

        /** The detection failed with AliveDetector.ERROR_*. */
        void onFailure(int result, String message);
    }

    void registerListener(AliveDetectCallback callback);

    void startDetect();

    void stopDetect();

    VideoInfo processFrame(byte[] data, DetectConfig config);

    void pause();

    void resume();

    void reset();

    void release();

    /** Uploads and registers the images through the app's proxies, if it set them. */
    void dealRegisterFinished(List<MNImage> mnImages);

    void setProxyUploadImage(IProxyUploadImage proxyUploadImage);

    void setProxyRegisterNetRequest(IProxyRegisterNetRequest proxyRegisterNetRequest);

    void setRegisterResult(IProxyRegisterNetRequest.IRegisterResult registerResult);
}
