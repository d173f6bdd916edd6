// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask;

import android.content.Context;

import project.android.imageprocessing.filter.BasicFilter;

/** Face reshaping (big eye, thin face) plus sticker, gesture and expression effects. */
public class StickerAdjustFilter extends BasicFilter {
    public interface StickerMaskFinishListener {
        void stickerRenderFinished(int stickerId, Sticker sticker);
    }

    public interface GestureDetectedListener {
        void gestureDetected(String gestureType);
        void onPreGestureAdded(String gestureType);
    }

    /** The audio source a spectrum sticker listens to. */
    public Object mSoundInput;
    private float bigEye;
    private float thinFace;

    public StickerAdjustFilter(Context context) {}

    public void setFinishListener(StickerMaskFinishListener listener) {}
    public void setGestureDetectedListener(GestureDetectedListener listener) {}
    public void setStickerStateChangeListener(StickerBlendFilter.StickerStateChangeListener listener) {}
    public float getBigEye() { return bigEye; }
    public void setBigEye(float value) { bigEye = value; }
    public float getThinFace() { return thinFace; }
    public void setThinFace(float value) { thinFace = value; }
    public void addSticker(Sticker sticker) {}
    public void removeSticker(String stickerType) {}
    public void addMaskModel(MaskModel model) {}
    public void addGestureMaskModel(String gesture, MaskModel model) {}
    public void clearMaskWithModelType(int type) {}
    public void clearMaskFilters() {}
    public void startGestureDetect(boolean enable, int interval) {}
    public void setGestureDetectInterval(int interval) {}
    public void stopGestureDetect() {}
    public void startExpressDetect(String expression) {}
    public void stopExpressDetect() {}
    public void setEnableSound(boolean enable) {}
    public void setVoiceBytes(byte[] data) {}
    public void releaseSoundPlayer() {}
}
