/*
 * Wraps a pipeline module register as one live-capture source: the constructor starts the merge
 * filter, config and client logger and wires log, info, error and record-stop callbacks, then
 * takes the audio control used by every music and effect call. startPreview builds the beauty
 * filter once, registers a camera input with the current config and starts rendering into the
 * given target. Filter, beauty, sticker and gesture calls go to that filter, and gesture
 * detections are checked against a shared set of gift triggers before a gesture mask is shown.
 * Calls made before the first startPreview, while the filter is still null, are skipped without
 * error. release tears everything down, and the instance must not be reused afterwards.
 */
package com.talvetra.momomediaext;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.Size;
import com.core.glcore.util.SegmentHelper;
import com.galravan.mdlog.MDLog;
import com.talvetra.baseutil.ContextHolder;
import com.talvetra.medialog.MediaConfigsForIJK;
import com.talvetra.momomediaext.filter.Filter;
import com.talvetra.momomediaext.filter.FilterParameters;
import com.talvetra.momomediaext.filter.LiveDetectorCounter;
import com.talvetra.momomediaext.filter.MLAdjustFilter;
import com.dorviria.mcamera.filtermanager.MMPresetFilter;
import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.mcamera.mask.Sticker;
import com.dorviria.mcamera.mask.StickerAdjustFilter;
import com.dorviria.pipline.MomoInterface.logger.IClientLogger;
import com.dorviria.pipline.input.CameraNV21PreviewInput;
import com.dorviria.pipline.input.audio.AudioInput;
import com.dorviria.pipline.logger.MomoPipelineWatcherBase;
import com.dorviria.pipline.logger.ParseUtil;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.MomoPipelineModuleRegister;
import com.dorviria.pub.momoInterface.input.ICameraInputPipline;
import com.dorviria.pub.momoInterface.pusher.IPusherPipeline;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.NormalFilter;

import tv.danmaku.ijk.media.logManger.MediaReportLogManager;
import tv.danmaku.ijk.media.logManger.NetUtil;
import tv.danmaku.ijk.media.streamer.ijkMediaStreamer;

public class MMLiveSource {
    class MediaCfgParams {

    }

    /**
     * Log tag used for both the Android log and the MDLog calls.
     */
    private final static String TAG = "MMLiveSource";


    /**
     * Held weakly so this object does not keep an Activity alive; release clears it and sets it to
     * null, so filter lookups that call mContextRef.get() fail after release.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Gesture name to the mask model that addGesture registered for it; created once in initBeauty
     * and read when a gesture is detected.
     */
    private ConcurrentHashMap<String, MaskModel> mGestureTriggerModels;
    /**
     * Trigger types of stickers added through setSticker; a detected gesture in this set shows the
     * gift sticker instead of its gesture mask. It is a concurrent set because entries are added
     * from API calls and removed from render callbacks.
     */
    private Set<String> mGiftGestureTriggers;
    MediaCfgParams mediaCfgParams;

    /**
     * Receives each key and value that the pipeline's log string callback reports; cleared on
     * release.
     */
    private MediaReportLogManager.LogUploadCallBack mLogUploadCallBack;
    private FilterParameters mFilterParams;
    /**
     * Beauty, lookup, sticker and gesture filter; created lazily by the first startPreview and
     * kept across stopPreview, so stickers and gestures survive a camera restart.
     */
    protected MLAdjustFilter mMLAdjustFilter;
    /**
     * Last filter chosen through selectBasicFilter, re-applied to each new camera input in
     * startPreview.
     */
    private BasicFilter mBasicFilter;
    private WaterMarkManager mWaterManager;
    /**
     * 0 selects the back camera, any other value the front one.
     */
    private int mCameraID = 0;
    private ISurroundMusicExt surroundMusicExt;
    /**
     * Source for network type and free memory in the client logger; while it is null the logger
     * returns the cached strings below.
     */
    private NetUtil mNetUtil = null;
    /**
     * Last values reported by the logger, returned unchanged while mNetUtil is null; both start as
     * empty strings.
     */
    private String mNetType = "", mMemory = "";
    /**
     * mErrorCode holds the last pipeline error parsed in onError; getError reports mOutErrorCode
     * instead whenever it is non-zero.
     */
    private int mErrorCode = 0, mOutErrorCode = 0;
    private ICameraInputPipline cameraInputPipline;
    /**
     * Per-detector counters that resetFaceParams decrements as triggered stickers finish.
     */
    private LiveDetectorCounter mDetectorCounter;
    private AudioInput.OnSurroundMusicStatusListener onSurroundMusicStatusListener = null;

    /*liveSDK*/
    private MRConfig mrConfig;
    /**
     * Parameter object taken from the register in the constructor; preview size and blur size are
     * read from and written to it.
     */
    private LinkMicParameters mrCodecParameters;
    private MomoPipelineModuleRegister moduleRegister;
    private MediaCfgParams mMediaCfgParams;

    /**
     * Registration order matters: the context and config must exist before initPipeline, which
     * talks to the register and takes the audio control.
     */
    public MMLiveSource(MomoPipelineModuleRegister register, Context context) {
        mContextRef = new WeakReference<>(context);
        // Initializes the shared ContextHolder with the application context, not the caller's, so
        // it does not hold an Activity.
        ContextHolder.init(context.getApplicationContext());
        moduleRegister = register;
        // Config object that later setters fill and that startPreview and switchCamera hand to the
        // camera input.
        mrConfig = MRConfig.obtain();
        mrCodecParameters = register.getParameters();

        initPipeline(mediaCfgParams);
    }


    public void release() {
        // Stops the camera before taking the lock, so the camera block below runs only if another
        // thread registered a new input in between.
        stopPreview();
        // Releases SegmentHelper's global resources, which are separate from the instance state
        // below.
        SegmentHelper.release();
        // Listener, audio and context references are cleared together under the instance lock.
        synchronized (this) {
            if (mNetUtil != null) {
                mNetUtil.release();
                mNetUtil = null;
            }
            if (surroundMusicExt != null) {
                surroundMusicExt.releaseSurroundMusic();
                surroundMusicExt = null;
            }

            if (cameraInputPipline != null) {
                cameraInputPipline.stopRenderer();
                cameraInputPipline.releaseCamera();
                moduleRegister.unregisterInput(cameraInputPipline);
                cameraInputPipline = null;
            }

            mLogUploadCallBack = null;
            mOnErrorListener = null;

            // After this point mContextRef is null, so any call that reaches initBeauty or
            // selectFilter would throw.
            mContextRef.clear();
            mContextRef = null;
        }
    }


    /**
     * Sets the on-screen render size in two places: the config for future camera inputs and the
     * register parameters, which are pushed to the register at once when it exists.
     */
    public void setPreviewSize(int videoWidth, int videoHeight) {
        mrConfig.setVisualSize(new Size(videoWidth, videoHeight));
        /*MergeFilter渲染目标View的实际大小*/
        mrCodecParameters.visualWidth = videoWidth;
        // Written before the null check, so the sizes are kept even when there is no register to
        // notify.
        mrCodecParameters.visualHeight = videoHeight;
        if (moduleRegister != null)
            moduleRegister.changeRenderSizeEx(mrCodecParameters);
    }

    /**
     * Sets the capture size; the merge canvas is made the same size, so a 1280x720 capture yields
     * a 1280x720 canvas and cut size.
     */
    public void setCameraSize(int videoWidth, int videoHeight) {
        mrConfig.setTargetVideoSize(new Size(videoWidth, videoHeight));
        if (moduleRegister != null) {
            /*设置采集分辨率*/
            LinkMicParameters params = moduleRegister.getParameters();
            // Changes the register's own parameter object in place before the cut and merge sizes
            // are applied from it.
            params.videoWidth = videoWidth;
            params.videoHeight = videoHeight;
            params.mergeCanvaWidth = videoWidth;
            params.mergeCanvaHeight = videoHeight;
            moduleRegister.setCameraCutSize(params.videoWidth, params.videoHeight);

            //更新MergeFilter分辨率
            moduleRegister.setMergeFilterRenderSize(params.mergeCanvaWidth, params.mergeCanvaHeight, params.mergeCanvaWidth, params.mergeCanvaHeight, true);
        }
    }

    /**
     * Has no effect unless a camera input exists, so it must be called after startPreview and
     * again after each restart.
     */
    public void setCameraRawDataListener(CameraNV21PreviewInput.CameraRawDataListener listener) {
        if (cameraInputPipline != null)
            cameraInputPipline.setCameraRawDataListener(listener);
    }


    /**
     * Only stored in the config; it takes effect through whatever later reads the config.
     */
    public void setEncodeSize(int width, int height) {
        mrConfig.setEncodeSize(new Size(width, height));
    }

    public void setCameraFps(int fps) {
        mrConfig.setVideoFPS(fps);
    }

    /**
     * Returns false when no camera input is registered, whichever camera was configured.
     */
    public boolean isFrontCamera() {
        if (cameraInputPipline != null) {
            return cameraInputPipline.isFrontCamera();
        }
        return false;
    }
    //---------------------------------------------------------
    //----------------Camera iface:begin-----------------
    //---------------------------------------------------------

    /**
     * start preview:
     */
    public int startPreview(Object renderTarget) {
        // Defaults to camera id 1, which selects the front camera.
        return startPreview(1, renderTarget);
    }

    /**
     * Order of steps: choose the facing, build the beauty filter, register the camera input with
     * the config, push the sizes, then start rendering. Always returns 0.
     */
    public int startPreview(int cameraID, Object renderTarget) {
        // For example 0 gives CAMERA_FACING_BACK and 1 or 2 give CAMERA_FACING_FRONT.
        this.mCameraID = cameraID;
        if (mCameraID == 0) {
            mrConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        } else {
            mrConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        /*初始化美颜相关信息*/
        initBeauty();

        // Each call registers a new input and overwrites the field, so stopPreview should come
        // first when restarting.
        cameraInputPipline = moduleRegister.registerCameraInput(mrConfig, new NormalFilter());
        // Pushes the render and push sizes from the parameters read in the constructor and updated
        // by setPreviewSize.
        moduleRegister.changeRenderSizePushSize(mrCodecParameters);

        // Brightness adjustment interval of 1 and face detection on are set before rendering
        // starts, so the first frames already carry face data.
        cameraInputPipline.setAdjustBrightnessInterval(1);
        cameraInputPipline.setDoFaceDetect(true);
        cameraInputPipline.startRenderer(renderTarget);

        // initBeauty stored the beauty filter in mBasicFilter while the new input did not yet
        // exist; this applies it to the input just registered.
        if (mBasicFilter != null) {
            selectBasicFilter(mBasicFilter);
        }

        return 0;
    }

    /**
     * Safe to call repeatedly: it only acts while an input exists and nulls the field afterwards.
     * The beauty filter is kept.
     */
    public void stopPreview() {
        if (cameraInputPipline != null) {
            cameraInputPipline.stopRenderer();
            cameraInputPipline.releaseCamera();
            moduleRegister.unregisterInput(cameraInputPipline);
            cameraInputPipline = null;
        }
    }

    /**
     * Returns 1 if the camera now faces front and 0 otherwise, including when there is no camera
     * input.
     */
    public int switchCamera() {
        if (cameraInputPipline != null)
            cameraInputPipline.switchCamera(mrConfig);
        return isFrontCamera() ? 1 : 0;
    }

    /**
     * Overrides the deblur state that setCameraConfig turns on during each startPreview, so a
     * later startPreview turns it back on.
     */
    public void setDeblurEnable(boolean enable){
        if (mMLAdjustFilter != null){
            mMLAdjustFilter.setDeblurEnable(enable);

        }
    }

    /**
     * Ignored until the beauty filter exists; startPreview resets these values from the media
     * config.
     */
    public void setDeblurParams(float sharp,float sat,float temper){

        if (mMLAdjustFilter != null){
            mMLAdjustFilter.setDeblurParams(sharp,sat,temper);
        }
    }


    //---------------------------------------------------------
    //----------------Camera iface:end-----------------
    //---------------------------------------------------------

    public void setWaterMark(String szMomoID) {
        // Only the first call creates the manager and its timer; later calls with a different id
        // are ignored until removeWaterMark releases it.
        if (mWaterManager == null) {
            mWaterManager = new WaterMarkManager(szMomoID);
            mWaterManager.setWatermarkTimer(26000, new WaterMarkManager.WatermarkUpdateCallBack() {

                @Override
                public void momoidWatermarkUpdate(Sticker sticker) {
                    // Each timer tick replaces the watermark sticker on the beauty filter.
                    updateWatermark(sticker);
                }

                @Override
                public void dateWaterMarkUpdate() {

                }
            });
            Log.e(TAG, "setWaterMark: " + szMomoID);
        }
    }

    /**
     * Releasing the manager stops its timer callbacks; a following setWaterMark then starts a new
     * one.
     */
    public void removeWaterMark() {
        if (mWaterManager != null) {
            mWaterManager.release();
            mWaterManager = null;
        }
    }

    public void setEnableExternalCapture(boolean enable) {

    }

    public void sendCustomVideoData(Object data) {

    }

    public void initCvConfig(String bundlePath) {

    }


    public void updateWatermark(Sticker sticker) {

        // Removing by sticker type before adding keeps one sticker of this type on the filter, so
        // repeated timer updates replace rather than stack.
        if (mMLAdjustFilter != null) {
            mMLAdjustFilter.removeSticker(sticker.getStickerType());
            mMLAdjustFilter.addSticker(sticker);
            Log.e(TAG, "updateWatermark: Refresh");
        }
    }

    /**
     * Loads the preset list into the shared Filter state used by selectFilter's index lookup.
     */
    public void initFilters(List<MMPresetFilter> filters) {
        Filter.initFilters(filters);

    }

    /**
     * 选择滤镜
     *
     * @param index
     */
    public void selectFilter(int index) {
        // The filter is built from the index even when the beauty filter is null, in which case it
        // is not applied.
        BasicFilter filter = Filter.changeToFilter(mContextRef.get(), index, false, 0);
        if (mMLAdjustFilter != null) {
            mMLAdjustFilter.selectFilter(filter);
            MDLog.i(TAG, "selectFilter: index:" + index);
        }
    }

    public void selectFilter(String filterName) {

    }

    /**
     * Remembers the filter so startPreview can apply it to a camera input created later; applied
     * now only if an input exists.
     */
    public void selectBasicFilter(BasicFilter base) {
        mBasicFilter = base;
        if (null != cameraInputPipline) {
            cameraInputPipline.setSelectFilter(base);
        }

    }

    /**
     * Clamps to 0..1 before use: -0.3 becomes 0 and 1.7 becomes 1; values inside stay as given.
     */
    public void setFilterintensity(float value) {
        if (value < 0) {
            value = 0;
        }
        if (value > 1) {
            value = 1;
        }
        // The clamped value is logged even when there is no beauty filter to receive it.
        if (mMLAdjustFilter != null) {
            mMLAdjustFilter.setLookupIntensity(value);
        }
        MDLog.i(TAG, "setIntensity: value:" + value);
    }


    /**
     * Each of the beauty setters below passes a fixed key and the raw value to setFaceBeautyValue,
     * which ignores them until the beauty filter exists.
     */
    public void setSmoothSkinLevel(float value) {
        setFaceBeautyValue("skin_smooth", value);
    }


    public void setWhitenSkinLevel(float value) {
        setFaceBeautyValue("skin_whitening", value);
    }

    public void setEyeScaleLevel(float value) {
        setFaceBeautyValue("big_eye", value);
    }

    public void setFaceScaleLevel(float value) {
        setFaceBeautyValue("thin_face", value);
    }

    public void setFaceWidthLevel(float value) {
        setFaceBeautyValue("face_width", value);
    }

    public void setChinLengthLevel(float value) {
        setFaceBeautyValue("chin_length", value);
    }

    public void setLipThicknessLevel(float value) {
        setFaceBeautyValue("lip_thickness", value);
    }

    public void setMouthSizeLevel(float value) {
        setFaceBeautyValue("mouth_size", value);

    }

    public void setNoseLiftLevel(float value) {
        setFaceBeautyValue("nose_lift", value);

    }

    public void setNoseSizeLevel(float value) {
        setFaceBeautyValue("nose_size", value);

    }

    public void setNoseWidthLevel(float value) {
        setFaceBeautyValue("nose_width", value);

    }

    public void setNoseRigdgWidthLevel(float value) {
        setFaceBeautyValue("nose_ridge_width", value);

    }

    public void setNoseTipSizeLevel(float value) {
        setFaceBeautyValue("nose_tip_size", value);

    }

    /**
     * Needs a beauty filter, a model and a non-null sticker list; otherwise the call does nothing,
     * and nothing is added to the gift trigger set.
     */
    public void setSticker(int type, MaskModel maskModel) {
        if (mMLAdjustFilter != null && maskModel != null && maskModel.getStickers() != null) {
            // Tags the model with the caller's type so removeSticker can later clear every model
            // of that type.
            maskModel.setModelType(type);
            // Each sticker with a non-empty object trigger type adds it to the gift set, giving
            // that gesture to the gift sticker until the sticker finishes.
            for (Sticker sticker : maskModel.getStickers()) {
                String giftGestureType = sticker.getObjectTriggerType();
                if (giftGestureType != null && giftGestureType.length() > 0) {
                    mGiftGestureTriggers.add(giftGestureType);
                    MDLog.i(TAG, "mGiftGestureTriggers add :" + giftGestureType);
                }
            }
            // The model is added after its triggers are recorded, so a gesture detected right
            // after already sees the gift priority.
            mMLAdjustFilter.addMaskModel(maskModel);
            MDLog.i(TAG, "addFace: type:" + type + ", MaskModel:" + maskModel);
        }
    }

    /**
     * Clears every mask model carrying this type; the gift trigger set is not touched here.
     */
    public void removeSticker(int type) {
        if (mMLAdjustFilter != null) {
            mMLAdjustFilter.clearMaskWithModelType(type);
            MDLog.i(TAG, "removeFace: type:" + type);
        }
    }

    /**
     * Gesture models are tagged type 4 and stored, not shown; they appear only when the filter
     * reports the gesture.
     */
    public void addGesture(String gestureType, MaskModel maskModel) {
        if (mMLAdjustFilter != null && maskModel != null && maskModel.getStickers() != null) {
            maskModel.setModelType(4);
            // Registers the gesture with the filter for detection before storing its model, under
            // the same name that gestureDetected will report.
            mMLAdjustFilter.addGestureType(gestureType);
            // A second call with the same gesture name replaces the stored model.
            mGestureTriggerModels.put(gestureType, maskModel);
            MDLog.i(TAG, "添加魔法手势：" + gestureType);
        }


    }

    /**
     * Removes both the detection type and the stored model so a late detection finds nothing to
     * show.
     */
    public void removeGesture(String gestureType) {
        if (mMLAdjustFilter != null) {
            mMLAdjustFilter.removeGestureType(gestureType);
            mGestureTriggerModels.remove(gestureType);
            MDLog.i(TAG, "去除魔法手势：" + gestureType);
        }
    }

    /**
     * A value of 0 passes false as the second argument; any other value passes true with that
     * value.
     */
    public void setEqValue(int value) {
        if (surroundMusicExt != null) {
            surroundMusicExt.adjustEQ(value, value != 0);
        }
    }

    /**
     * Same pattern as the EQ setter: 0 passes false, any other value passes true.
     */
    public void setPitchValue(int value) {
        if (surroundMusicExt != null) {
            surroundMusicExt.adjustTune(value, value != 0);
        }
    }

    /**
     * Sends the constant's position in the enum, so reordering the constants changes which effect
     * is chosen; MMLiveAEFilterRobot, for example, sends 4.
     */
    public void setAeFilterValue(MMAEFILETER ef) {
        if (surroundMusicExt != null) {
            // Throws if ef is null, since ordinal() is called on it.
            surroundMusicExt.setAudioEffectType(ef.ordinal());
        }
    }

    public void setDenoiseLevel(int value) {
        if (surroundMusicExt != null) {
            surroundMusicExt.sabineEffectSet(1, value, 0);
        }

    }

    public void setVoicebackwardsEnable(boolean value) {
        if (surroundMusicExt != null) {

            surroundMusicExt.setVoicebackwardsEnable(value);
        }
    }

    /**
     * Voice effect types; only their order matters, as setAeFilterValue sends the ordinal.
     */
    public enum MMAEFILETER {
        MMLiveAEFilterYUYIN,
        MMLiveAEFilterET, //ET
        MMLiveAEFilterPaPi,
        MMLiveAEFilterTransformer,
        MMLiveAEFilterRobot, //机器人
        MMLiveAEFilterMan,
        MMLiveAEFilterWoman,
        MMLiveAEFilterBaby,
        MMLiveAEFilterMC,
        MMLiveAEFilterELE,
        MMLiveAEFilterMinions,
        MMLiveAEFilterMute,
        MMLiveAEFilterGiftRobot // 礼物机器人
    }

    /**
     * Re-attaches the stored status listener before each play so a listener set earlier still
     * receives status for this track.
     */
    public void playMusic(String path, String path_, boolean loop, int part) {
        if (surroundMusicExt != null) {
            surroundMusicExt.setOnSurroundMusicStatusListener(onSurroundMusicStatusListener);
            surroundMusicExt.setMusicPath(path, path_);
            // Starts from position 0 with true as the second argument whatever arguments were
            // given.
            surroundMusicExt.startPlayMusic(0, true);
        }
    }

    /**
     * Stored as well as forwarded, so playMusic can attach it again if the audio control is set
     * later.
     */
    void setOnSurroundMusicStatusListener(AudioInput.OnSurroundMusicStatusListener l) {
        this.onSurroundMusicStatusListener = l;
        if (surroundMusicExt != null) {
            surroundMusicExt.setOnSurroundMusicStatusListener(l);
        }
    }

    /**
     * Each music control below calls the audio control taken in the constructor and does nothing
     * once release has cleared it.
     */
    public void stopMusic() {
        if (surroundMusicExt != null) {
            surroundMusicExt.stopPlayMusic();
        }
    }

    public void pauseMusic() {
        if (surroundMusicExt != null) {
            surroundMusicExt.pasePlayMusic();
        }
    }

    public void resumeMusic() {
        if (surroundMusicExt != null) {
            surroundMusicExt.resumePlayMusic();
        }
    }

    public void setMusicVolume(float value) {
        if (surroundMusicExt != null) {
            surroundMusicExt.setMusicVolume(value);
        }
    }

    public void seekMusic(long time) {
        if (surroundMusicExt != null) {
            surroundMusicExt.seekMusic(time);
        }
    }

    /**
     * Position and duration read 0 when there is no audio control, so callers cannot tell that
     * case from a zero-length track.
     */
    public long musicCurrentPosition() {
        if (surroundMusicExt != null) {
            return surroundMusicExt.getCurrentPos();
        }
        return 0;
    }

    public long musicDuration() {
        if (surroundMusicExt != null) {
            return surroundMusicExt.getMusicDuration();
        }
        return 0;
    }

    public void setMusicPitch(int value) {
        if (surroundMusicExt != null) {
            surroundMusicExt.setMusicPitch(value);
        }
    }

    public void playEffect(int id, String path, boolean Async, boolean bInEarBack) {
        if (surroundMusicExt != null) {
            surroundMusicExt.startSurroundMusic(path);
        }
    }

    public void stopEffect(int id) {
        if (surroundMusicExt != null) {
            surroundMusicExt.stopSurroundMusic();
        }
    }

    public void stopAllEffect() {

        if (surroundMusicExt != null) {
            surroundMusicExt.stopSurroundMusic();
        }
    }

    public void setEffectVolume(int id, float value) {
        if (surroundMusicExt != null)
            surroundMusicExt.setSlaveAudioLevel(value);
    }

    public void setEffectsVolume(float value) {
        if (surroundMusicExt != null)
            surroundMusicExt.setSlaveAudioLevel(value);

    }


    /**
     * May return null, before the constructor registers the control or after release.
     */
    public ISurroundMusicExt getSurroundMusicExt() {
        return surroundMusicExt;
    }

    /**
     * The value is logged even when the filter is missing and the call is dropped.
     */
    protected void setFaceBeautyValue(String filter, float value) {
        if (mMLAdjustFilter != null) {
            mMLAdjustFilter.setFaceBeautyValue(filter, value);
        }
        MDLog.v(TAG, "setFaceBeautyValue: id:" + filter + ", value:" + value);
    }

    /**
     * Applies only to the current camera input; a new input from a later startPreview does not
     * receive these paths.
     */
    public void setFaceDetectModelPath(List<String> modelPath){
        if (cameraInputPipline!=null)
        cameraInputPipline.setFaceDetectModelPath(modelPath);
    }
    //--------------初始化美颜滤镜pipline------
    private void initBeauty() {
        // The filter and both gesture maps are made only once, so a restart keeps earlier
        // stickers, gestures and gift triggers.
        if (mMLAdjustFilter == null) {
            mGestureTriggerModels = new ConcurrentHashMap<>();
            // A concurrent map with initial capacity 8 backs the set, giving thread-safe add,
            // contains and remove.
            mGiftGestureTriggers = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>(8));
            // Filter 0 from the shared Filter list is the starting lookup filter.
            BasicFilter basicFilter = Filter.getFilter(mContextRef.get(), 0);
            mMLAdjustFilter = new MLAdjustFilter(basicFilter, true, mContextRef.get());
        }
        // The steps below run on every startPreview, so listeners are set again on the same filter
        // each time.
        mMLAdjustFilter.changeDokiBeautyFilter(true);
        // Turns deblur on with values from the media config; a previous setDeblurEnable(false) is
        // undone here.
        setCameraConfig();
        // Stores the beauty filter as the selected filter; the camera input gets it after it is
        // registered.
        selectBasicFilter(mMLAdjustFilter);
        // Gives the register the filter as its face detection interface.
        if (moduleRegister != null) {
            moduleRegister.setFaceDetectInterFace(mMLAdjustFilter);
        }

        // The counter is created once, but its listener is replaced on each call.
        initDetectorCounter();
        initListener();

        // When a sticker finishes rendering, face detection is switched on again on the current
        // camera input.
        mMLAdjustFilter.setFinishListener(new StickerAdjustFilter.StickerMaskFinishListener() {
            @Override
            public void stickerRenderFinished(int type, Sticker sticker) {
                doFaceDetect();
            }
        });
    }

    /**
     * Sharpness and saturation come from the media config singleton; the third argument is fixed
     * at 0.
     */
    private void setCameraConfig() {
        if (mMLAdjustFilter != null) {
            mMLAdjustFilter.setDeblurEnable(true);
            float sharp = MediaConfigsForIJK.getInstance().getUsmSharp();
            float sat = MediaConfigsForIJK.getInstance().getUsmSaturation();
            mMLAdjustFilter.setDeblurParams(sharp, sat, 0);
        }
    }

    /**
     * The listener set here has an empty body.
     */
    private void initDetectorCounter() {

        if (mDetectorCounter == null) {
            mDetectorCounter = new LiveDetectorCounter();
        }
        mDetectorCounter.setDetectorCountListener(new LiveDetectorCounter.DetectorCountListener() {
            @Override
            public void onDetectorFinish(String detector_name) {
            }
        });
    }

    /**
     * Only adds the sticker state listener when the beauty filter exists.
     */
    private void initListener() {

        if (mMLAdjustFilter != null) {
            addFilterListener();
        }
    }

    private void addFilterListener() {
        // Routes render-finish events to resetFaceParams and detected gestures to the gift check
        // below.
        mMLAdjustFilter.setStickerStateListener(new MLAdjustFilter.StickerStateListener() {

            @Override
            public void stickerRenderFinish(int type, Sticker sticker) {
                // Runs after a sticker finishes, to lower its detector counts and release its gift
                // trigger.
                resetFaceParams(type, sticker);
            }

            @Override
            public void onPreGestureAdded(String gestureName) {

            }

            @Override
            public void gestureDetected(String gestureName) {
                MDLog.i(TAG, "识别到手势 ：" + gestureName);
                // A gesture claimed by a gift sticker is only logged; otherwise its registered
                // mask model is shown.
                boolean giftPriority = mGiftGestureTriggers.contains(gestureName);
                if (giftPriority) {
                    MDLog.i(TAG, "优先响应礼物，不显示手势");
                }
                if (!giftPriority)
                    addGestureMaskModel(gestureName);


            }
        });
    }

    /**
     * Decrements one detector count per trigger bit set on the sticker; for example a flag of 0x0C
     * lowers active_face_expression (bit 4) and object_gesture (bit 8) only.
     */
    protected void resetFaceParams(int type, Sticker sticker) {
        // Counters are touched only while a camera input exists; the gift trigger cleanup below
        // runs in either case.
        if (cameraInputPipline != null) {
            MDLog.i(TAG, "remove... " + sticker.getImagePreName());
            if ((sticker.getTriggerFlag() & 4) > 0) {
                mDetectorCounter.decrement("active_face_expression");
            }
            if ((sticker.getTriggerFlag() & 2) > 0) {
                mDetectorCounter.decrement("eye_classify");
            }
            if ((sticker.getTriggerFlag() & 8) > 0) {
                mDetectorCounter.decrement("object_gesture");
            }
            if ((sticker.getTriggerFlag() & 0x10) > 0) {
                mDetectorCounter.decrement("object_gesture_tracking");
            }
            if ((sticker.getTriggerFlag() & 0x20) > 0) {
                mDetectorCounter.decrement("trigger_expression");
            }

            // Face detection is switched back on after the counts change.
            cameraInputPipline.setDoFaceDetect(true);
        }

        // Freeing the trigger lets later detections of this gesture show the gesture mask again.
        String gestureTriggerType = sticker.getObjectTriggerType();
        if (!TextUtils.isEmpty(gestureTriggerType) && mGiftGestureTriggers.contains(gestureTriggerType)) {
            mGiftGestureTriggers.remove(gestureTriggerType);
            MDLog.e(TAG, "mGiftGestureTriggers 清除礼物贴纸 : " + gestureTriggerType);
        }

    }

    private void onDetectorFinish(String detector_name) {
        if (TextUtils.isEmpty(detector_name) || cameraInputPipline == null) {
            return;
        }
        switch (detector_name) {
            case "active_face_expression":
                if (cameraInputPipline != null) {
                    cameraInputPipline.setFaceExpressionDetectSwitch(false);
                    MDLog.i(TAG, "基础表情计数为0，停止识别");
                }
                break;
            case "trigger_expression":
                if (mMLAdjustFilter != null) {
                    mMLAdjustFilter.stopExpressDetect();
                }
                MDLog.i(TAG, "表情识别计数为0，停止识别");
                break;
            case "eye_classify":
                if (cameraInputPipline != null) {
                    cameraInputPipline.setBlinkSwitch(false);
                    MDLog.i(TAG, "眨眼识别计数为0，停止识别");
                }
                break;
            case "object_gesture_tracking":
            case "object_gesture":
                int countByDetector_gesture = mDetectorCounter.getCountByDetector("object_gesture");
                int countByDetector_gesture_tracking = mDetectorCounter.getCountByDetector("object_gesture_tracking");
                int countByDetector_gesture_trigger = mFilterParams.effectMagicMap.size();
                if (countByDetector_gesture == 0 && countByDetector_gesture_tracking == 0 && countByDetector_gesture_trigger == 0) {
                    mMLAdjustFilter.stopGestureDetect();
                    MDLog.i(TAG, "手势识别计数为0，停止识别");
                }
                break;
        }
    }

    /**
     * The model is passed as stored, so a gesture without an addGesture entry passes null.
     */
    private void addGestureMaskModel(String gestureName) {
        if (mMLAdjustFilter != null) {
            MaskModel maskModel = mGestureTriggerModels.get(gestureName);
            mMLAdjustFilter.addGestureMaskModel(gestureName, maskModel);
            MDLog.i(TAG, "应用手势：" + gestureName);
        }
    }

    /**
     * Shared by the sticker finish listener to re-enable face detection on the current input.
     */
    protected void doFaceDetect() {
        if (cameraInputPipline != null) {
            cameraInputPipline.setDoFaceDetect(true);
        }
    }

    /**
     * Starts gesture detection on the filter; registering a gesture with addGesture does not call
     * this.
     */
    public void startGestureDetect() {
        if (mMLAdjustFilter != null) {
            mMLAdjustFilter.startGestureDetect();
        }
    }

    /**
     * Uses the target width and height from the register parameters read in the constructor.
     */
    public void enableBlur(boolean enable) {
        if (mMLAdjustFilter != null) {
            mMLAdjustFilter.enableBlur(enable, mrCodecParameters.targetWidth, mrCodecParameters.targetHeight);
        }
    }

    /**
     * Unlike enableBlur, takes the width and height from the caller along with the radius.
     */
    public void setBlurSize(int radius, int width, int height) {
        if (mMLAdjustFilter != null) {
            mMLAdjustFilter.setBlurSize(radius, width, height);
        }
    }

    public void setEarPhoneMonitor(boolean enable) {

    }

    public void setWatermarkEnabled(boolean enabled) {

    }

    public void startAudioCapture(int sampleRate, int channels) {

    }

    public void stopAudioCapture() {

    }

    //----------liveSdk pipeline-------------------------------

    private IClientLogger mLoger = new IClientLogger() {

        // Client logger given to the register in initPipeline; each getter returns the last cached
        // string while mNetUtil is null.
        @Override
        public String getWifi() {
            // With no mNetUtil the cached type is returned, which is an empty string until a value
            // has been computed.
            if (mNetUtil == null) {
                return mNetType;
            }
            // Only two values are reported: wifi or other.
            mNetType = mNetUtil.isWifi() ? "wifi" : "other";
            return mNetType;
        }

        @Override
        public String getUUId() {
            return "";
        }

        @Override
        public String getUa() {
            return "";
        }

        @Override
        public String getMemory() {
            // Same caching as getWifi: the last available memory value, or an empty string before
            // any.
            if (mNetUtil == null) {
                return mMemory;
            }
            mMemory = String.valueOf(mNetUtil.getAvailMemory());
            return mMemory;
        }

        @Override
        public int getError() {
            PipelineLog.getInstance().e("pip->PIPLINE2", "getError: " + "mOutErrorCode=" + mOutErrorCode + ";mErrorCode=" + mErrorCode);
            // An outside error code, when non-zero, wins over the pipeline's own; with both at 0
            // the result is 0.
            if (mOutErrorCode == 0) {
                return mErrorCode;
            } else {
                return mOutErrorCode;
            }
        }

        @Override
        public String getPushType() {
            // The logger reports fixed strings for the push type and server IP.
            return "1";
        }

        @Override
        public String getServerIP() {
            return "0.0.0.0";
        }
    };

    /**
     * Runs once from the constructor; the merge filter and config must start before the logger,
     * listeners and audio control are registered.
     */
    private void initPipeline(MediaCfgParams params) {
        mMediaCfgParams = params;
        //滤镜
        moduleRegister.startMergeFilter();
        //配置信息
        moduleRegister.startConfRegister();
        //客户端信息
        moduleRegister.registerClientLogger(mLoger);
        // Pipeline log strings reach mLogUploadCallBack only while it is set; release nulls it.
        moduleRegister.setLogStringInterface(new MomoPipelineWatcherBase.LogStringCallback() {
            @Override
            public void OnLogString(String key, String value) {
                if (mLogUploadCallBack != null) {
                    mLogUploadCallBack.LogUpload(key, value);
                }
            }

        });
        // Forwarded to the streamer-style listener with null in place of the streamer.
        moduleRegister.setOnInfoListener(new MomoPipelineModuleRegister.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra, IPusherPipeline obj) {
                PipelineLog.getInstance().e("MomoCamera", "what#########" + what);

                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(null, what, extra);
                }

            }
        });
        moduleRegister.setOnErrorListener(new MomoPipelineModuleRegister.OnErrorListener() {
            @Override
            public void onError(int what, int extra, IPusherPipeline obj) {
                // Stored before forwarding so the client logger's getError returns this code.
                mErrorCode = ParseUtil.parseErrorCode(what, extra);
                // Forwarded with null in place of the streamer; release clears this listener.
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(null, what, extra);
                }
            }

            @Override
            public void onConnectError(int errorType, int errorCode, IPusherPipeline pipeline) {

            }
        });
        //耳返环绕音效
        surroundMusicExt = moduleRegister.registerAudioControl();

        // When recording stops, the pusher that stopped is unregistered from the register.
        moduleRegister.setRecordStateListener(new MomoPipelineModuleRegister.OnRecordStateListener() {
            @Override
            public void onRecordStop(IPusherPipeline obj) {
                // The lock here is on the anonymous listener object, not on the MMLiveSource
                // instance.
                synchronized (this) {
                    if (moduleRegister != null) {
                        moduleRegister.unregisterPusher(obj);
                    }
                }
            }


            @Override
            public void onRecordPrepared(IPusherPipeline obj) {
                PipelineLog.getInstance().e("MomoCamera", "onRecordPrepared");
            }
        });
    }

    /**
     * Receives pipeline info events forwarded from the register listener in initPipeline.
     */
    private ijkMediaStreamer.OnInfoListener mOnInfoListener = null;


    /**
     * Receives pipeline errors forwarded in initPipeline after the error code is stored; release
     * sets it to null.
     */
    private ijkMediaStreamer.OnErrorListener mOnErrorListener = null;


    private ijkMediaStreamer.onRecordScreenErrorListener mOnRecordScreenErrorListener = null;


    private ijkMediaStreamer.onRecordSuccessListener mOnRecordSuccessListener = null;
}
