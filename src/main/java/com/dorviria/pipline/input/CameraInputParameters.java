/*
 * Holds camera-input settings as mutable fields with plain getters and setters that store values
 * as given, with no range checks. Out of the box face detection, expression detection and eye
 * classification are off, beauty and the stable-point switch are on, brightness adjustment runs
 * every 150 frames, warp type is 9, frame skip is 1 and the scale factor is -1.
 */
package com.dorviria.pipline.input;

import java.util.List;

/**
 * 摄像头输入参数封装.
 */
public class CameraInputParameters {
    private boolean fdTimeoutSwitch = false;//人脸检测超时开关
    private int adjustBrightnessInterval = 150;//人像亮度调整帧间隔
    private boolean doFaceDetect = false;//是否开启人脸检测
    /**
     * Null until set; the setter keeps the caller's list reference rather than a copy.
     */
    private List<String> faceDetectModelPath;// 人脸检测模型路径
    /**
     * Null until set.
     */
    private String bodyModelPath;//人体动作检测模型路径
    private boolean bodyWhiteList;//是否开启人体动作白名单检测
    private int warpType = 9;//warpType配置
    /**
     * Java's default of 0 applies; no range is enforced on the level.
     */
    private float bigEyeLevel;//大眼档位,默认0
    private float thinFaceLevel;//瘦脸档位,默认0
    private boolean mStableSwitchPoint = true;//稳定点开关
    private boolean eyeClassifySwitch = false;// 眼部分类开关
    private boolean expressionSwitch =  false;// 表情检测开关
    private boolean beautySwitch = true;//  美颜功能开关
    /**
     * Stored without checks, so 0 or negative values pass through unchanged.
     */
    private int faceDetectFrameSkip = 1;// 人脸检测跳帧配置
    /**
     * -1 is not positive, so when given to CameraInputFilter.setFilterScaleFactor it yields the
     * unscaled target size.
     */
    private float scaleFactor = -1.f;// 滤镜渲染缩放因子

    public boolean isFdTimeoutSwitch() {
        return fdTimeoutSwitch;
    }

    public void setFdTimeoutSwitch(boolean fdTimeoutSwitch) {
        this.fdTimeoutSwitch = fdTimeoutSwitch;
    }

    public int getAdjustBrightnessInterval() {
        return adjustBrightnessInterval;
    }

    public void setAdjustBrightnessInterval(int adjustBrightnessInterval) {
        this.adjustBrightnessInterval = adjustBrightnessInterval;
    }

    public boolean isDoFaceDetect() {
        return doFaceDetect;
    }

    public void setDoFaceDetect(boolean doFaceDetect) {
        this.doFaceDetect = doFaceDetect;
    }

    public List<String> getFaceDetectModelPath() {
        return faceDetectModelPath;
    }

    public void setFaceDetectModelPath(List<String> faceDetectModelPath) {
        this.faceDetectModelPath = faceDetectModelPath;
    }

    public String getBodyModelPath() {
        return bodyModelPath;
    }

    public void setBodyModelPath(String bodyModelPath) {
        this.bodyModelPath = bodyModelPath;
    }

    public boolean isBodyWhiteList() {
        return bodyWhiteList;
    }

    public void setBodyWhiteList(boolean bodyWhiteList) {
        this.bodyWhiteList = bodyWhiteList;
    }

    public int getWarpType() {
        return warpType;
    }

    public void setWarpType(int warpType) {
        this.warpType = warpType;
    }

    public float getBigEyeLevel() {
        return bigEyeLevel;
    }

    public void setBigEyeLevel(float bigEyeLevel) {
        this.bigEyeLevel = bigEyeLevel;
    }

    public float getThinFaceLevel() {
        return thinFaceLevel;
    }

    public void setThinFaceLevel(float thinFaceLevel) {
        this.thinFaceLevel = thinFaceLevel;
    }

    public boolean isStableSwitchPoint() {
        return mStableSwitchPoint;
    }

    public void setStableSwitchPoint(boolean mStableSwitchPoint) {
        this.mStableSwitchPoint = mStableSwitchPoint;
    }

    public boolean isEyeClassifySwitch() {
        return eyeClassifySwitch;
    }

    public void setEyeClassifySwitch(boolean eyeClassifySwitch) {
        this.eyeClassifySwitch = eyeClassifySwitch;
    }

    public boolean isExpressionSwitch() {
        return expressionSwitch;
    }

    public void setExpressionSwitch(boolean expressionSwitch) {
        this.expressionSwitch = expressionSwitch;
    }

    public boolean isBeautySwitch() {
        return beautySwitch;
    }

    public void setBeautySwitch(boolean beautySwitch) {
        this.beautySwitch = beautySwitch;
    }

    public int getFaceDetectFrameSkip() {
        return faceDetectFrameSkip;
    }

    public void setFaceDetectFrameSkip(int faceDetectFrameSkip) {
        this.faceDetectFrameSkip = faceDetectFrameSkip;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
