/*
 * Declares the facade through which callers assemble a media pipeline: registering input sources
 * (camera, image, screen, audio, empty, ijk and media file) and pushers (a plain pusher or a
 * link-mic pusher of a chosen LinkType), placing inputs in the merged output, resizing push and
 * render output, and attaching info, error, record-state, logging and face-detection hooks.
 * Register methods return handles that callers pass back to unregisterInput, unregisterPusher or
 * unregisterPusherEx. The interface fixes no call order itself; startRegister, startConfRegister
 * and stopRegister are declared, but their sequencing is left to implementations.
 */
package com.dorviria.pub;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.core.glcore.config.MRConfig;
import com.core.glcore.cv.FaceDetectInterface;
import com.talvetra.medialog.MediaCfgParams;
import com.talvetra.medialog.SimpleMediaLogsUpload;
import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.logger.IClientLogger;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.logger.LogListener;
import com.dorviria.pipline.logger.MomoPipelineWatcherBase;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.dorviria.piplineext.logger.ClientLogger;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.implement.MomoPipelineModuleRegisterImpl;
import com.dorviria.pub.momoInterface.input.IAudioInputPipeline;
import com.dorviria.pub.momoInterface.input.ICameraInputPipline;
import com.dorviria.pub.momoInterface.input.IEmptyInputPipline;
import com.dorviria.pub.momoInterface.input.IIjkInputPipline;
import com.dorviria.pub.momoInterface.input.IImageInputPipline;
import com.dorviria.pub.momoInterface.input.IInputPipline;
import com.dorviria.pub.momoInterface.input.IScreenInputPipline;
import com.dorviria.pub.momoInterface.pusher.ILinkMicPusherPipeline;
import com.dorviria.pub.momoInterface.pusher.IMomoPusherPipeline;
import com.dorviria.pub.momoInterface.pusher.IPusherPipeline;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.filter.BasicFilter;

public interface MomoPipelineModuleRegister {

    //**********************错误信息回调**********************
    public void setOnInfoListener(OnInfoListener l);

    public void setOnErrorListener(OnErrorListener l);

    /**
     * Unlike setOnInfoListener, this takes an info type and extra value up front, together with
     * the SimpleMediaLogsUpload.
     */
    public void setSimpleMediaLogsUpload(int infoType, int infoExtra, SimpleMediaLogsUpload simpleMediaLogsUpload);

    public void setRecordStateListener(OnRecordStateListener l);

    /**
     * 横竖屏设置，默认竖屏
     * @param landFlag
     */
    public void setLandMode(boolean landFlag);

    //**********************管道推流的相关**********************
    public IMomoPusherPipeline registerMomoPusher(MediaCfgParams mediaCfgParams);

    /**
     * The two link-mic overloads both take a LinkType and MediaCfgParams; this one takes no room
     * id, the next one takes a room id string.
     */
    public ILinkMicPusherPipeline registerLinkMicPusher(LinkType linkPusherType, MediaCfgParams mediaCfgParams);

    public ILinkMicPusherPipeline registerLinkMicPusher(LinkType linkPusherType, String roomId, MediaCfgParams mediaCfgParams);

    /**
     * Takes the general IPusherPipeline type rather than one of the concrete pusher interfaces the
     * register methods return.
     */
    public void unregisterPusher(IPusherPipeline pusher);

    public void unregisterPusherEx(IPusherPipeline pusher);
    /**
     * 添加Sabine音频输入
     * @param context
     */
    public void registerAudioInputSabine(Context context);
    //**********************输入管道**********************
    public ICameraInputPipline registerCameraInput(MRConfig config, BasicFilter basicFilter, Activity activity);

    /**
     * Camera input overloads all take an MRConfig and a BasicFilter and differ only in their last
     * argument: an Activity, nothing, or an int camera flag.
     */
    public ICameraInputPipline registerCameraInput(MRConfig config, BasicFilter basicFilter);

    public ICameraInputPipline registerCameraInput(MRConfig config, BasicFilter basicFilter, int cameraFlag);

    /**
     * Takes the general IInputPipline type rather than any specific input interface returned by
     * the register methods.
     */
    public void unregisterInput(IInputPipline inputPipline);

    public IImageInputPipline registerImageInput(Context context);

    public IScreenInputPipline registerScreenInput();

    public IAudioInputPipeline registerAudioInput();

    public IEmptyInputPipline registerEmptyInput();

    public ISurroundMusicExt registerAudioControl();

    /**
     * The three ijk input overloads share the int type and differ only in an optional
     * MediaCfgParams or boolean flag.
     */
    public IIjkInputPipline registerIjkInput(int type);

    public IIjkInputPipline registerIjkInput(int type, MediaCfgParams mediaCfgParams);

    public IIjkInputPipline registerIjkInput(int type, boolean flag);

    /**
     * Hook through which the caller supplies the input itself: initInput receives record
     * parameters, the pipeline and an AssetFileDescriptor, and returns the IIjkInputPipline to
     * use.
     */
    public interface IjkInputPipelineCallback {

        IIjkInputPipline initInput(MRRecordParameters parameters, MomoPipeline pipeline, AssetFileDescriptor afd);
    }

    public IIjkInputPipline registerMediaInput(AssetFileDescriptor afd, IjkInputPipelineCallback ijkInputPipelineCallback);

    //**********************参数设置**********************
    public void setCameraCutSize(int cutW, int cutH);

    /**
     * The listener type is nested in MomoPipelineModuleRegisterImpl, so this interface depends on
     * that implementation class.
     */
    public void setOnPushSizeChanged(MomoPipelineModuleRegisterImpl.OnPushSizeChanged onPushSizeChanged);

    /**
     * All four of these size methods take LinkMicParameters; only changeCameraPushSize also takes
     * an explicit width and height.
     */
    public void changeCameraPushSize(LinkMicParameters parameters, int w, int h);

    public void changePushSize(LinkMicParameters parameters);

    public void changeRenderSizePushSize(LinkMicParameters parameters);

    public void changeRenderSizeEx(LinkMicParameters parameters);

    /**
     * Unlike the link-mic size methods above, these two take MRRecordParameters.
     */
    public void changeMomoPushSize(MRRecordParameters parameters);//不涉及偏移

    public void changeMomoPushSizeEx(MRRecordParameters parameters);//不涉及偏移

    public void changeBgWindowInput(String bgPath);//换合单背景

    public void setParameters(LinkMicParameters parameters);

    public LinkMicParameters getParameters();

    /**
     * The audio getter, the listener setter and attatchAudioInput all work with IAudioCodecInput;
     * the listener is that interface's AudioFrameAvailabelCallback type.
     */
    public IAudioCodecInput getAudioAudioInput();

    public void setAudioRecordListener(IAudioCodecInput.AudioFrameAvailabelCallback audioRecordListener);

    public void attatchAudioInput(IAudioCodecInput audioCodecInput);

    public void setVisualSize(int visualWidth, int visualHeight);

    public void resetMergeSize();

    /**
     * Places an input in the merged output using the float values posxP, posyP, widthP and
     * heightP, plus alpha, a layer index and a text label; this overload also takes merge_w and
     * merge_h, which the next one omits.
     */
    public void setMergePosition(IInputPipline input, String text, float posxP, float posyP, float widthP, float heightP, float alpha, int layer, int merge_w, int merge_h);

    public void setMergePosition(IInputPipline input, String text, float posxP, float posyP, float widthP, float heightP, float alpha, int layer);

    /**
     * Attaches an input under a string key; the longer overload also gives width, height, rotation
     * and layer.
     */
    public void mergeInput(IInputPipline input, String key);

    public void mergeInput(IInputPipline input, String key, int mWidth, int mHeight, int rotate, int layer);

    /**
     * Takes only the input, not the key that was given to mergeInput.
     */
    public void removeMerge(IInputPipline input);

    public void setEglCreateListener(MomoProcessingPipeline.EglCreateListener listener);

    public void startConfRegister();

    public void startRegister();

    public void setNeedDropNum(int needDropNum);

    //***********人脸***********
    public void setFaceDetectInterFace(FaceDetectInterface faceDetectInterface);

    //***********打印日志***********
    public void setLocalLogInterface(LogListener listener);

    public void setLogStringInterface(MomoPipelineWatcherBase.LogStringCallback listener);

    public void addFilterToDestroy(GLRenderer pipelineRender, String filterName);

    /**
     * This overload adds the clearAfterRender flag; the four-argument form below does not take it.
     */
    public void setMergeFilterRenderSize(int x, int y, int width, int height, boolean clearAfterRender);

    public void setMergeFilterRenderSize(int x, int y, int width, int height);

    public void startMergeFilter();

    public void stopRegister();

    public ClientLogger registerClientLogger(IClientLogger logger);

    /**
     * Names the four link-mic backends that registerLinkMicPusher can be asked to build.
     */
    public static enum LinkType {
        AGORALINK,
        WEILALINK,
        TXLINK,
        MOMORTCLINK
    }

    public interface OnInfoListener {

        /**
         * Carries numeric what and extra codes plus the pusher that produced them, so one listener
         * can tell several pushers apart.
         */
        void onInfo(int what, int extra, IPusherPipeline pusherPipeline);
    }

    /**
     * Separates general errors from connection errors; both callbacks receive the same what, extra
     * and pusher arguments as the info callback.
     */
    public interface OnErrorListener {
        void onError(int what, int extra, IPusherPipeline pusherPipeline);

        void onConnectError(int what, int extra, IPusherPipeline pusherPipeline);
    }

    /**
     * Reports preparation and stop for each recording, naming the IPusherPipeline involved in each
     * callback.
     */
    public interface OnRecordStateListener {
        void onRecordPrepared(IPusherPipeline pusherPipeline);

        void onRecordStop(IPusherPipeline pusherPipeline);
    }
}
