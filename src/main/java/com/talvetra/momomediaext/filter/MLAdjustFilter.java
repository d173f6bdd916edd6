/*
 * Builds a camera filter chain of a beauty stage followed by a sticker stage. Its setters route
 * beauty values, stickers, mask models, gesture and expression detection, and the deblur, blur and
 * original-view switches to those stages. Filters taken out of the chain are not destroyed at
 * once; they are queued in a shared list that newTextureReady drains under the pipeline lock after
 * the frame has been passed on. Sticker callbacks are relayed to the registered listener objects,
 * and 3D engine messages reach an XeEngineMessageListener through onMessage once
 * setXeEngineMessageListener has registered this object. Beauty values and per-frame filter cost
 * are written to MediaStatisticModel.
 */
package com.talvetra.momomediaext.filter;

import android.content.Context;
import android.os.SystemClock;

import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;
import com.core.glcore.util.BodyLandHelper;
import com.core.glcore.util.XEEngineHelper;
import com.talvetra.medialog.MediaConfigsForIJK;
import com.talvetra.medialog.MediaStatisticModel;
import com.mm.mmutil.StringUtils;
import com.dorviria.mcamera.mask.FaceFilterPipeline;
import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.mcamera.mask.Sticker;
import com.dorviria.mcamera.mask.StickerAdjustFilter;
import com.dorviria.mcamera.mask.StickerBlendFilter;
import com.dorviria.mcamera.util.fft.AudioRecordThread;
import com.dorviria.xeengine.XE3DEngine;
import com.dorviria.xeengine.xnative.XEMessageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.NothingFilter;
import project.android.imageprocessing.filter.processing.ImageAdjustFilter;
import project.android.imageprocessing.filter.processing.PseudoGaussianBlurFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MLAdjustFilter extends FaceFilterPipeline implements XEMessageManager.IMessageSendListener {

    /**
     * Non-null only while the original view is shown, holding the pass-through filter that
     * resetFilter put in place of mBeautyFilter.
     */
    private NothingFilter mNothingFilter;
    private PseudoGaussianBlurFilter gaussianBlurFilterExt;
    private ImageAdjustFilter mImageAdjustFilter;
    /**
     * Filters removed from the chain wait here until the next newTextureReady destroys them under
     * the lock; it is a copy-on-write list, so adds made during the drain do not disturb iteration
     * over the snapshot.
     */
    private List<BasicFilter> destroyList = new CopyOnWriteArrayList<>();

    /**
     * Warp type passed to the beauty filter: 9 by default and after changeDokiBeautyFilter(false),
     * 10 after changeDokiBeautyFilter(true).
     */
    private int mCurWarpType = 9;
    private Context context;
    private BeautyFilter mBeautyFilter;
    /**
     * Set by destroy through destoryGestureDetect; the next newTextureReady restarts gesture
     * detection with default arguments and clears the flag.
     */
    private boolean detectDestroy;
    private XeEngineMessageListener mEngineMessageListener;
    private FaceDetectedListener mFaceDetectedListener;

    private StickerStateListener mStickerStateListener;
    private FaceGiftShowListener mFaceGiftShowListener;
    private AudioRecordThread mAudioThread;
    private StickerAdjustFilter stickerAdjustFilter;//用户贴纸/手势贴纸处理相机
    /**
     * Backed by a ConcurrentHashMap, so addGestureType and removeGestureType need no external
     * lock.
     */
    private Set<String> gestureTriggerSet;
    public interface FaceDetectedListener {
        void faceDetectd();
    }

    /**
     * Keeps the application context rather than the caller's. The group is built in the order
     * beauty then sticker, and registerListener must follow the creation of stickerAdjustFilter
     * because it wires callbacks onto it.
     */
    public MLAdjustFilter(BasicFilter mBasicFilterExt, boolean createM, Context context) {
        super();

        this.context = context.getApplicationContext();

        mBeautyFilter = new BeautyFilter(
                this.context,
                mBasicFilterExt);

        stickerAdjustFilter = new StickerAdjustFilter(this.context);
        List<BasicFilter> filters = new ArrayList<>();
        filters.add(mBeautyFilter);
        filters.add(stickerAdjustFilter);
        constructGroupFilter(filters);

        registerListener();
        gestureTriggerSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>(8));
    }

    public int getCurWarpType() {
        return mCurWarpType;
    }

    /**
     * True swaps the beauty filter for a pass-through NothingFilter and false swaps it back;
     * repeating the same value changes nothing because both helpers test mNothingFilter first.
     */
    public void changeOrigin(boolean showOrigin) {
        if (showOrigin) {
            changeOriginFilter();
        } else {
            changeBeautyFilter();
        }
    }

    private void changeBeautyFilter() {
        if (mNothingFilter != null) {
            // Only when the swap succeeds is the pass-through filter queued rather than destroyed
            // here; newTextureReady destroys it under the pipeline lock.
            if (resetFilter(mNothingFilter, mBeautyFilter)) {
                destroyList.add(mNothingFilter);
                mNothingFilter = null;
            }
        }
    }

    private void changeOriginFilter() {
        if (mNothingFilter == null) {
            NothingFilter nothingFilter = new NothingFilter();
            // mNothingFilter is recorded only on success, so a failed swap keeps the beauty view
            // and a later call retries with a fresh NothingFilter.
            if (resetFilter(mBeautyFilter, nothingFilter)) {
                mNothingFilter = nothingFilter;
            }
        }
    }

    /**
     * Sets the warp type and smooth filter together: true gives warp type 10 with the new smooth
     * filter, false gives 9 with the old one; switchSmoothFilter also records the statistic flag.
     */
    public void changeDokiBeautyFilter(boolean useDoki) {
        if (useDoki) {
            mCurWarpType = 10;
            switchSmoothFilter(true);
        } else {
            mCurWarpType = 9;
            switchSmoothFilter(false);
        }

        setWarpType(mCurWarpType);
    }

    /**
     * Only big_eye and thin_face are scaled; other types pass unchanged. The scaled value goes
     * both to the beauty filter and to statistics, e.g. big_eye 0.6 with factor 1.0 is sent and
     * logged as 0.6.
     */
    public void setFaceBeautyValue(String type, float value) {

        float scale = 1;
        if ("big_eye".equals(type)) {
            scale = getBigEyeScaleFactor();
        } else if ("thin_face".equals(type)) {
            scale = getThinFaceScaleFactor();
        }
        value = value * scale;

        if (mBeautyFilter != null) {
            mBeautyFilter.setFaceBeautyValue(type, value);
        }

        beautyEvent(type, value);
    }

    private float getBigEyeScaleFactor() {
        return 1.0f;
    }

    private float getThinFaceScaleFactor() {
        return 1.0f;
    }

    /**
     * Only the four known type strings are recorded; any other type is ignored.
     */
    private void beautyEvent(String type, float value) {
        if ("big_eye".equals(type)) {
            MediaStatisticModel.getInstance().setBigEye(value);
        } else if ("thin_face".equals(type)) {
            MediaStatisticModel.getInstance().setThinFace(value);
        } else if ("skin_whitening".equals(type)) {
            MediaStatisticModel.getInstance().setFaceLighting(value);
        } else if ("skin_smooth".equals(type)) {
            MediaStatisticModel.getInstance().setFaceSmooth(value);
        }
    }

    public void setWarpType(int warpType) {
        if (mBeautyFilter != null) {
            mBeautyFilter.setWarpType(warpType);
        }
    }

    public void setWarpScaleFactor(float scaleFactor) {
        if (mBeautyFilter != null) {
            mBeautyFilter.setWarpScaleFactor(scaleFactor);
        }
    }

    /**
     * Each callback reads the listener field when it fires, so listeners may be set or replaced
     * after construction, and a null listener simply drops the event.
     */
    private void registerListener() {
        stickerAdjustFilter.setFinishListener(new StickerAdjustFilter.StickerMaskFinishListener() {

            @Override
            public void stickerRenderFinished(int stickerId, Sticker sticker) {
                if (mStickerStateListener != null) {
                    mStickerStateListener.stickerRenderFinish(stickerId, sticker);
                }
            }
        });

        stickerAdjustFilter.setGestureDetectedListener(new StickerAdjustFilter.GestureDetectedListener() {
            @Override
            public void gestureDetected(String gestureType) {
                if (mStickerStateListener != null) {
                    mStickerStateListener.gestureDetected(gestureType);
                }
            }

            @Override
            public void onPreGestureAdded(String gestureType) {
                if (mStickerStateListener != null) {
                    mStickerStateListener.onPreGestureAdded(gestureType);
                }
            }
        });

        stickerAdjustFilter.setStickerStateChangeListener(new StickerBlendFilter.StickerStateChangeListener() {
            @Override
            public void playStateChanged(int state, boolean isStartDetect) {
            }

            @Override
            public void stickerStateChanged(int stickerId, int state) {
                // Only a positive sticker id in state 0 is reported as a face gift being shown.
                if (stickerId > 0 && state == 0) {
                    if (mFaceGiftShowListener != null) {
                        mFaceGiftShowListener.onFaceGiftShow(stickerId);
                    }
                }
            }

            @Override
            public void stickerGestureTypeChanged(String gestureType, boolean isRender) {
                // A gesture gift is reported only when the type is non-empty and it is being
                // rendered.
                if (StringUtils.notEmpty(gestureType) && isRender) {
                    if (mFaceGiftShowListener != null) {
                        mFaceGiftShowListener.onFaceGiftShow(gestureType);
                    }
                }
            }

            @Override
            public void distortionStateChanged(boolean isStartDetect, float stickType, float id, float stickState, float state) {

            }

            @Override
            public void faceDetected(boolean isStartDetect) {

            }
        });
    }

    /**
     * Whitening is switched only when the new-whiten config is exactly 1; the unsharp setting adds
     * or removes the adjust filter and applies its sharpen and saturation values with contrast 0.
     */
    public void setMediaConfig() {
        if (MediaConfigsForIJK.getInstance().getUseNewWhiten() == 1) {
            switchWhiteningFilter();
        }
        if (MediaConfigsForIJK.getInstance().getUsmEnable()) {
            setDeblurEnable(true);
            setDeblurParams(MediaConfigsForIJK.getInstance().getUsmSharp(), MediaConfigsForIJK.getInstance().getUsmSaturation(), 0);
        } else {
            setDeblurEnable(false);
        }
    }

    /**
     * Lazily adds one ImageAdjustFilter as a terminal filter; disabling removes it and queues it
     * for destruction on the next frame. Repeated enables or disables do nothing.
     */
    public void setDeblurEnable(boolean enable) {
        if (enable) {
            if (mImageAdjustFilter == null) {
                mImageAdjustFilter = new ImageAdjustFilter();
                addTerminalFilter(mImageAdjustFilter);
            }
        } else {
            if (mImageAdjustFilter != null) {
                removeDstFilter(mImageAdjustFilter);
                destroyList.add(mImageAdjustFilter);
                mImageAdjustFilter = null;
            }
        }
    }

    /**
     * Takes effect only while deblur is enabled; without setDeblurEnable(true) first, the values
     * are dropped.
     */
    public void setDeblurParams(float sharpen, float saturation, float contrast) {
        if (mImageAdjustFilter != null) {
            mImageAdjustFilter.setEnable(true);
            mImageAdjustFilter.setSharpening(sharpen);
            mImageAdjustFilter.setSaturation(saturation);
            mImageAdjustFilter.setContrast(contrast);
        }
    }

    public void switchWhiteningFilter() {
        if (mBeautyFilter != null) {
            mBeautyFilter.switchWhiteningFilter();
        }
    }

    public void switchSmoothFilter(boolean useNew) {
        if (mBeautyFilter != null) {
            mBeautyFilter.switchSmoothFilter(useNew);
        }
        // The statistic is recorded even when there is no beauty filter.
        MediaStatisticModel.getInstance().setUseDoki(useNew ? 1 : 0);
    }

    public void setSkinLightingLevel(float value) {
        setFaceBeautyValue("skin_whitening", value);
    }

    public void setSkinSmoothLevel(float value) {
        setFaceBeautyValue("skin_smooth", value);
    }


    public float getThinFace() {
        if (stickerAdjustFilter != null) {
            return stickerAdjustFilter.getThinFace();
        }
        return 0;
    }

    /**
     * The raw value goes to the sticker stage, while setFaceBeautyValue sends the scaled value to
     * the beauty stage.
     */
    public void setThinFace(float thinFace) {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.setThinFace(thinFace);
        }
        setFaceBeautyValue("thin_face", thinFace);

    }

    public float getBigEye() {
        if (stickerAdjustFilter != null) {
            return stickerAdjustFilter.getBigEye();
        }
        return 0;
    }

    /**
     * Same split as setThinFace: raw value to the sticker stage, scaled value to the beauty stage.
     */
    public void setBigEye(float bigEye) {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.setBigEye(bigEye);
        }
        setFaceBeautyValue("big_eye", bigEye);

    }

    public void startGestureDetect() {
        startGestureDetect(false, 0);
    }

    /**
     * The detection interval is set to 500 every time detection is started; the no-argument form
     * passes false and 0.
     */
    public void startGestureDetect(boolean enable, int type) {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.startGestureDetect(enable, type);
            stickerAdjustFilter.setGestureDetectInterval(500);

        }
    }

    public void stopGestureDetect() {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.stopGestureDetect();
        }
    }

    /**
     * Besides stopping detection, sets detectDestroy so that the next newTextureReady starts it
     * again.
     */
    private void destoryGestureDetect() {
        stopGestureDetect();
        detectDestroy = true;
    }

    public void startExpressDetect(String from) {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.startExpressDetect(from);
        }
    }

    public void stopExpressDetect() {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.stopExpressDetect();
        }
    }


    /**
     * Does nothing unless the engine exists and is running; otherwise the whole list becomes one
     * queued event that dispatches the messages in list order. The list is read when the event
     * runs, so changes made before then are seen.
     */
    public void dispathMessage(final List<String> message) {
        //向engine发送消息
        final XE3DEngine engine = XEEngineHelper.get();
        if (engine != null && engine.isRunning()) {
            engine.queueEvent(new Runnable() {
                @Override
                public void run() {
                    for (String msg : message) {
                        engine.dispatchMessage(msg);
                    }
                }
            });
        }
    }


    /**
     * Registers this object only when both the listener and the engine are non-null; a null
     * listener is stored but does not unregister anything.
     */
    public void setXeEngineMessageListener(XeEngineMessageListener engineMessageListener) {
        XE3DEngine engine = XEEngineHelper.get();
        mEngineMessageListener = engineMessageListener;
        if (engineMessageListener != null && engine != null) {
            engine.registerMessageSendListener(this);
        }

    }

    public void selectFilter(BasicFilter basicFilter) {
        if (mBeautyFilter != null) {
            mBeautyFilter.selectFilter(basicFilter);
        }
    }

    /**
     * Values above 1 are treated as percentages: 80 becomes 0.8, while 0.8 or 1 pass unchanged.
     */
    public void setLookupIntensity(float value) {
        if (value > 1) {
            value = value / 100;
        }
        if (mBeautyFilter != null) {
            mBeautyFilter.setLookupIntensity(value);
        }
    }

    public void addGestureMaskModel(String gesture, MaskModel maskModel) {
        stickerAdjustFilter.addGestureMaskModel(gesture, maskModel);
    }

    public void addGestureType(String gestureType) {
        gestureTriggerSet.add(gestureType);
    }

    public void removeGestureType(String gestureType) {
        gestureTriggerSet.remove(gestureType);
    }

    public void addSticker(Sticker sticker) {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.addSticker(sticker);
        }
    }

    /**
     * A model with a spectrum sticker is added first and then, if addSound, recording starts; any
     * other model stops recording before it is added.
     */
    public void addMaskModel(MaskModel model, boolean addSound) {
        if (model.spectrumSticker != null) {
            if (stickerAdjustFilter != null) {
                stickerAdjustFilter.addMaskModel(model);
            }
            if (addSound) {
                startAudioRecord();
            }
        } else {
            stopAudioRecord();
            if (stickerAdjustFilter != null) {
                stickerAdjustFilter.addMaskModel(model);
            }
        }
    }

    /**
     * Unlike addMaskModel, recording starts whether or not the model has a spectrum sticker, but
     * only when the sticker stage exists.
     */
    public void addAudioMaskModel(MaskModel model, boolean addSound) {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.addMaskModel(model);
            if (addSound) {
                startAudioRecord();
            }
        }
    }

    public void addMaskModel(MaskModel model) {
        stickerAdjustFilter.addMaskModel(model);
    }


    public void setEnableSound(boolean showSound) {
        stickerAdjustFilter.setEnableSound(showSound);
    }


    /**
     * Under the pipeline lock, restarts gesture detection if destroy requested it, renders the
     * frame through the chain, then destroys the queued filters. Only a snapshot is destroyed and
     * removed, so filters queued during the drain wait for the next frame. The elapsed
     * milliseconds, including waiting for the lock, are stored as the filter cost.
     */
    @Override
    public void newTextureReady(int texture, final GLTextureOutputRenderer source, final boolean newData) {
        long startMs = SystemClock.elapsedRealtime();

        synchronized (getLockObject()) {
            if (detectDestroy) {
                startGestureDetect();
                detectDestroy = false;
            }
            super.newTextureReady(texture, source, newData);
            List<BasicFilter> destroyed = new ArrayList<>(destroyList);
            for (BasicFilter filter : destroyed) {
                filter.destroy();
            }
            destroyList.removeAll(destroyed);
        }
        long costMs = SystemClock.elapsedRealtime() - startMs;
        MediaStatisticModel.getInstance().setFilterCost(costMs);
    }

    @Override
    public int getTextOutID() {
        // The output texture comes from the first terminal filter; 0 is returned when that entry
        // is null.
        BasicFilter filterNative = (BasicFilter) getTerminalFilters().get(0);
        if (filterNative != null) {
            return filterNative.getTextOutID();
        }
        return 0;
    }

    @Override
    public void onDrawFrame() {
        super.onDrawFrame();
    }


    @Override
    public void setMMCVInfo(MMCVInfo info) {
        // Passes detection info to every stage implementing FaceDetectInterface, then reports a
        // face only when info is non-null and has at least one face.
        for (int i = 0, count = getFilters().size(); i < count; i++) {
            if (getFilters().get(i) instanceof FaceDetectInterface) {
                ((FaceDetectInterface) getFilters().get(i)).setMMCVInfo(info);
            }
        }
        if (mFaceDetectedListener != null && info != null && info.getMaxFaceCnt() > 0) {
            mFaceDetectedListener.faceDetectd();
        }
    }

    public void setFinishListener(StickerAdjustFilter.StickerMaskFinishListener listener) {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.setFinishListener(listener);
        }

    }

    /**
     * Audio recording is stopped even when there is no sticker stage.
     */
    public void clearMaskWithModelType(int modelType) {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.clearMaskWithModelType(modelType);
        }
        stopAudioRecord();
    }

    public void setVoiceBytes(byte[] voiceBytes) { //用户贴纸
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.setVoiceBytes(voiceBytes);
        }
    }

    /**
     * On first use, creates and starts a single recording thread, passing 1024 as its third
     * argument; later calls reuse it. The sticker stage's sound input is attached only when
     * present.
     */
    public void startAudioRecord() {
        if (stickerAdjustFilter != null) {
            if (mAudioThread == null) {
                mAudioThread = new AudioRecordThread(null, null, 1024);
                mAudioThread.start();
            }
            if (stickerAdjustFilter.mSoundInput != null) {
                mAudioThread.setSoundInputFilter(stickerAdjustFilter.mSoundInput);
            }
        }
    }

    /**
     * Exceptions from stopping are swallowed, and mAudioThread is cleared only when stopThread
     * returns normally, so a later call tries again.
     */
    public void stopAudioRecord() {
        if (mAudioThread != null) {
            try {
                mAudioThread.stopThread();
                mAudioThread = null;
            } catch (Exception e) {
            }
        }
    }

    public void removeSticker(String polygonid) {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.removeSticker(polygonid);
        }
    }

    public void clearMaskFilter() {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.clearMaskFilters();
        }
    }

    /**
     * Tears down the group first, then stops gesture detection and audio, unregisters from the
     * engine, turns body landmark use off through the static helper and destroys the blur filter
     * if one was created.
     */
    @Override
    public void destroy() {
        super.destroy();
        destoryGestureDetect();
        stopAudioRecord();
        XE3DEngine engine = XEEngineHelper.get();
        if (engine != null) {
            engine.unRegisterMessageSendListener(this);
        }
        setBodyDetect(false);
        if (gaussianBlurFilterExt != null) {
            gaussianBlurFilterExt.destroy();
            gaussianBlurFilterExt = null;
        }
    }

    @Override
    public void onMessage(String msg) {
        if (mEngineMessageListener != null) {
            mEngineMessageListener.xeEngineMessage(msg);
        }
    }

    public void setFaceDetectedListener(FaceDetectedListener listener) {
        mFaceDetectedListener = listener;
    }

    public void setStickerStateListener(StickerStateListener listener) {
        mStickerStateListener = listener;
    }

    public void setFaceGiftShowListener(FaceGiftShowListener listener) {
        mFaceGiftShowListener = listener;
    }

    public void releaseSoundPlayer() {
        if (stickerAdjustFilter != null) {
            stickerAdjustFilter.releaseSoundPlayer();
        }
    }

    /**
     * Copies the chain before destructing it so that the removed filters can be queued for
     * destruction on the next frame.
     */
    private void resetFilters() {
        List<BasicFilter> filters = new ArrayList<>(getFilters());
        destructGroupFilter();
        destroyList.addAll(filters);
    }

    /**
     * Keeps one blur filter across enables and passes it to insertFilter with the beauty filter as
     * anchor; disabling only removes it from the chain, keeping the instance until destroy.
     */
    public void enableBlur(boolean enable, int w, int h) {
        if (enable) {
            if (gaussianBlurFilterExt == null) {
                gaussianBlurFilterExt = new PseudoGaussianBlurFilter();
            }
            insertFilter(mBeautyFilter, gaussianBlurFilterExt);
        } else {
            if (gaussianBlurFilterExt != null) {
                removeDstFilter(gaussianBlurFilterExt);
            }
        }
    }

    /**
     * Render size changes only for positive width and height, and blur size only within 1 to 25;
     * size 30, for example, keeps the previous blur.
     */
    public void setBlurSize(int size, int w, int h) {
        if (gaussianBlurFilterExt != null) {
            if (w > 0 && h > 0) {
                gaussianBlurFilterExt.setRenderSize(w, h);
            }
            if (size >= 1 && size <= 25)
                gaussianBlurFilterExt.setBlurSize(size);
        }
    }

    public interface XeEngineMessageListener {
        void xeEngineMessage(String message);
    }

    /**
     * registerListener calls the int form for sticker gifts and the String form for gesture gifts.
     */
    public interface FaceGiftShowListener {
        void onFaceGiftShow(int stickerID);

        void onFaceGiftShow(String gestureType);
    }

    public interface StickerStateListener {

        void stickerRenderFinish(int stickerId, Sticker sticker);

        void gestureDetected(String gestureType);

        void onPreGestureAdded(String gestureType);
    }

    /**
     * Goes to the static BodyLandHelper setting rather than to any stage of this chain.
     */
    public void setBodyDetect(boolean bodyDetect) {
        BodyLandHelper.setUseBodyLand(bodyDetect);
    }

    public void setFlip(FlipType type) {
    }
}
