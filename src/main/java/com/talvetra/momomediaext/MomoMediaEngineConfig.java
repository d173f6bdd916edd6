/*
 * Holds camera, preview, encode and merge sizes, frame rates, GOP and audio and video bitrates,
 * with defaults of 540x960 at 20 fps and a 720x1280 camera. Setters overwrite the fields in place
 * without validation. enablePureAudioPush, setAutoAdjustBitrate and setWatermark have empty bodies
 * and store nothing.
 */
package com.talvetra.momomediaext;

import android.graphics.Bitmap;

public class MomoMediaEngineConfig {

    private boolean enableTouchFocus = false;

    /**
     * The camera default of 720x1280 is exactly 4/3 of the 540x960 encode size in each dimension.
     */
    private int cameraWidth  = 720;
    private int cameraHeight = 1280;
    private int visualWidht = 540;
    private int visualHeight = 960;
    private int encodeWidth  = 540;
    private int encodeHeight = 960;
    private int videoWidth   = 540;
    private int videoHeight  = 960;
    private int mergeWidth   = 540;
    private int mergeHeight  = 960;
    /**
     * Both rates start at 20, and setVideoFPS keeps them equal.
     */
    private int cameraFps    = 20;
    private int encodeFps    = 20;
    private int gopSize      = 1;

    /**
     * Video defaults to 1,500,000 and audio to 64,000, about 23 times less.
     */
    private int videoBitrate = 1500000;
    private int audioBitrate = 64000;
    /**
     * 44100 samples per second on 2 channels.
     */
    private int sampleRate   = 44100;
    private int audioChannel = 2;



    public int getMergeWidth() {
        return mergeWidth;
    }

    public int getMergeHeight() {
        return mergeHeight;
    }

    public boolean isEnableTouchFocus() {
        return enableTouchFocus;
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    public int getVisualWidht() {
        return visualWidht;
    }

    public int getVisualHeight() {
        return visualHeight;
    }

    public int getEncodeWidth() {
        return encodeWidth;
    }

    public int getEncodeHeight() {
        return encodeHeight;
    }

    public int getCameraFps() {
        return cameraFps;
    }

    public int getEncodeFps() {
        return encodeFps;
    }

    public int getGopSize() {
        return gopSize;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getAudioChannel() {
        return audioChannel;
    }


    public void setTouchFocus(boolean enable) {
        enableTouchFocus = enable;
    }


    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setCameraResolution(int width, int height) {
        cameraWidth = width;
        cameraHeight = height;
    }

    public void setVisualResolution(int width, int height) {
        visualWidht = width;
        visualHeight = height;
    }

    /**
     * Writes encodeWidth and encodeHeight, not videoWidth and videoHeight, which keep their
     * 540x960 defaults.
     */
    public void setVideoResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setMergeVideoResolution(int width, int height) {
        mergeWidth = width;
        mergeHeight = height;
    }


    /**
     * One value sets both the camera and encode rates, e.g. setVideoFPS(15) makes both getters
     * return 15.
     */
    public void setVideoFPS(int fps) {
        cameraFps = fps;
        encodeFps = fps;
    }

    public void setVideoEncodeGop(int gop) {
        gopSize = gop;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        sampleRate = audioSampleRate;
    }

    public void setAudioChannels(int audioChannels) {
        audioChannel = audioChannels;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    /**
     * The body is empty, so the flag has no effect on any field.
     */
    public void enablePureAudioPush(boolean enable){

    }

    public void setAutoAdjustBitrate(boolean enable, int minBitrate, int maxBitrate){}

    public void setWatermark(Bitmap bitmap,int x,int y){}
}
