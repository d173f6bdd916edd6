/*
 * Camera source that feeds frames into a MomoSurfaceRender and configures face and body detection
 * on them. A caller sets CameraInputParameters and then starts preview, either into a texture id
 * or from an Activity, together with an MRConfig. After that the caller can pause, resume, switch,
 * reset, stop and release the camera. The interface also exposes torch, touch focus, exposure and
 * zoom controls, and face-thinning and eye-scale intensities. It has switches for blink,
 * expression, timeout and stabilization, and a listener that receives MMCVInfo detection results.
 */
package com.dorviria.pipline.MomoInterface.input;

import android.app.Activity;
import android.hardware.Camera;
import android.view.MotionEvent;

import com.core.glcore.camera.ICamera;
import com.core.glcore.config.MRConfig;
import com.core.glcore.cv.CVConfig;
import com.core.glcore.cv.MMCVInfo;
import com.dorviria.pipline.MomoInterface.logger.ICameraLogger;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.input.CameraInputParameters;
import com.dorviria.pipline.input.CameraNV21PreviewInput;

import java.util.List;

/**
 * Extends ISourceInput and ICameraLogger, so an implementation must also meet those contracts;
 * setMomoSurfaceRender is redeclared here from the parent.
 */
public interface ICameraInput extends ISourceInput,ICameraLogger {

    /**
     * 设置渲染器
     */
    @Override
    void setMomoSurfaceRender(MomoSurfaceRender momoSurfaceRender);

    /**
     * 配置相机
     */
    void setCameraInputParameter(CameraInputParameters cameraInputParameters);

    CameraInputParameters getCameraInputParameter();

    /**
     * Exposes the legacy android.hardware.Camera object directly, so callers can reach camera
     * settings that this interface does not wrap.
     */
    Camera getCamera();

    /**
     * 设置相机原始数据监听
     */
    void setCameraRawDataListener(CameraNV21PreviewInput.CameraRawDataListener listener);

    /**
     * 设置相机的准备事件
     */
    void setOnCameraSetListener(ICamera.onCameraSetListener onCameraSetListener);

    /**
     * 开启预览
     */
    boolean startPreview(int textureId, MRConfig config);

    /**
     * A second way to start preview, taking an Activity instead of a GL texture id; like the
     * texture form, it returns a boolean result.
     */
    boolean startPreview(Activity activity, MRConfig config);

    void  setCVConfig(CVConfig config);

    /**
     * 切换相机
     */
    void switchCamera(int degree, MRConfig config);

    /**
     * 重置所有配置，并重新启动相机
     */
    void resetCamera(MRConfig config);

    /**
     * 暂停预览
     */
    void pausePreview();

    /**
     * 恢复预览
     */
    void resumePreview();

    /**
     * 停止预览
     */
    void stopPreview();

    /**
     * 释放相机资源
     */
    void releaseCamera();

    /**
     * 是否支持闪光灯
     */
    boolean isSupportFlashMode();

    /**
     * 开启闪光灯
     */
    void  openTorch();

    /**
     * 关闭闪关灯
     */
    void closeTorch();

    /**
     * 对焦相机
     */
    void focusOnTouch(MotionEvent event, int x, int y, Camera.AutoFocusCallback autoFocusCallback);

    /**
     * 设置曝光值
     */
    void setExposureCompensation(int value);

    /**
     * 是否支持了曝光值
     * */
    boolean isSupportExporureAdjust();

    /**
     * 获取曝光值的最小值
     */
    int getMinExposureCompensation();

    /**
     * 获取曝光值的最大值
     */
    int getMaxExposureCompensation();

    /**
     * 设置相机缩放
     */
    void setZoomLevel(int mCurrentZoomLevel);

    /**
     * 获取最大缩放值
     */
    int getMaxZoomLevel();
    /**
     * 获取当前缩放值
     */
    int getCurrentZoomLevel();

    /**
     * 是否为前置相机
     */
    boolean isFrontCamera();

    /**
     * 设置人脸检测的帧率跳过率
     */
    void setFaceDetectFrameSkip(int skip);

    /*
     * 视频稳定器开启和关闭
     */
    void setVideoStabilization(boolean isTrue);

    /*
     * 设置眨眼开关
    */
    void setBlinkSwitch(boolean isTrue);

    /**
     * 设置warptype
     */
    void setWarpType(int type);

    /*
     * 设置瘦脸程度
     */
    void setFaceThinScale(float fIntensity);

    /*
     * 设置大眼程度
     */
    void setFaceEyeScale(float fIntensity);

    /*
     * 设置人脸检测超时开关
     */
    void setFaceDetectTimeoutSwitch(boolean tureOrFalse);


    /**
     * Registers the object that receives detection output and close notices through
     * OnMomocvDetectInfoListener.
     */
    void setOnMomocvDetect(OnMomocvDetectInfoListener listener);

    /*
     * 设置每隔一定时间调整亮度
     */
    void setAdjustBrightnessInterval(int interval);

    /*
     *  设置人脸大小位置判断开关
     */
    void setDoFaceDetect(boolean isTrue);

    /*
     *  设置表情开关
     */
    void setFaceExpressionDetectSwitch(boolean isTrue);

    void setFaceDetectModelPath(List<String> paths);

    /**
     * Body detection takes one model path together with an on/off flag, unlike face detection,
     * which takes a list of model paths.
     */
    void setBodyDetectModelPath(boolean isOpen,String path);

    interface OnMomocvDetectInfoListener {
        /**
         * Receives detection output as an MMCVInfo; MMCVInfo comes from the glcore cv package.
         */
        void onMomocvDetectInfo(MMCVInfo mmcvInfo);
        void closeDetectByTimes();
    }

}
