/*
 * Creates one MomoPipelineExt from its LinkMicParameters and forwards that pipeline's info, error
 * and record-state events to the app's listeners, replacing each event's object with the
 * registered pusher it belongs to. Inputs and pushers live in two copy-on-write lists. Each pusher
 * is built with the current mVideoSource and mAudioControl, so a pusher registered before any
 * camera, screen, image or empty input receives a null source. Pusher settings such as the log
 * callback and media-log upload are stored, applied to existing pushers, and applied again to each
 * new one. Several calls reach MomoPipelineImpl features only through instanceof checks and do
 * nothing on other implementations.
 */
package com.dorviria.pub.implement;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;

import com.core.glcore.config.MRConfig;
import com.core.glcore.cv.FaceDetectInterface;
import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoPipelineImpl;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.logger.LogListener;
import com.dorviria.pipline.logger.MomoPipelineWatcherBase;
import com.dorviria.pipline.MomoInterface.logger.IClientLogger;
import com.dorviria.piplineext.MomoPipelineExt;
import com.dorviria.piplineext.MomoPipelineExtFactory;
import com.dorviria.piplineext.config.LinkMicParameters;
import com.dorviria.piplineext.logger.ClientLogger;
import com.dorviria.piplinemomoext.MomoPipelineFactory;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.MomoPipelineModuleRegister;
import com.dorviria.pub.implement.input.AudioInputPipeline;
import com.dorviria.pub.implement.input.CameraInputPipline;
import com.dorviria.pub.implement.input.EmptyInputPipline;
import com.dorviria.pub.implement.input.IjkInputPipline;
import com.dorviria.pub.implement.input.ImageInputPipline;
import com.dorviria.pub.implement.input.ScreenInputPipline;
import com.dorviria.pub.implement.pusher.AgoraPusherPipeline;
import com.dorviria.pub.implement.pusher.BasePusherPipline;
import com.dorviria.pub.implement.pusher.MoMoRtcPusherPipeline;
import com.dorviria.pub.implement.pusher.MomoPusherPipeline;
import com.dorviria.pub.implement.pusher.TxPusherPipeline;
import com.dorviria.pub.implement.pusher.WeilaPusherPipeline;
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
import com.talvetra.medialog.MediaCfgParams;
import com.talvetra.medialog.SimpleMediaLogsUpload;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.filter.BasicFilter;

/**
 * The module register over one push pipeline. Inputs registered here become the pipeline's video
 * sources (the latest camera or empty input is the one pushers record); pushers registered here
 * record that source with the shared parameters and the register's audio control. Pipeline events
 * posted by a pusher's codec reach the register's listeners with that pusher.
 */
public class MomoPipelineModuleRegisterImpl implements MomoPipelineModuleRegister {

    /** Told when the push (encode) size changes. */
    public interface OnPushSizeChanged {
        void onPushSizeChanged(int width, int height);
    }

    private final Context mContext;
    private final MomoPipelineExt mPipeline;
    /**
     * Handed by reference to the pipeline, inputs and pushers; setParameters swaps the field, so
     * objects created before it keep the earlier instance.
     */
    private LinkMicParameters mParameters = new LinkMicParameters();
    private final List<IInputPipline> mInputs = new CopyOnWriteArrayList<>();
    private final List<IPusherPipeline> mPushers = new CopyOnWriteArrayList<>();
    /**
     * The source that new pushers record: the latest video input registered, or a fallback chosen
     * in unregisterInput.
     */
    private ISourceInput mVideoSource;
    /**
     * Created by registerAudioControl; pushers registered before that call receive null.
     */
    private ISurroundMusicExt mAudioControl;
    private IAudioCodecInput mAudioInput;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private OnRecordStateListener mOnRecordStateListener;
    private OnPushSizeChanged mOnPushSizeChanged;
    private MomoPipelineWatcherBase.LogStringCallback mLogStringCallback;
    private SimpleMediaLogsUpload mSimpleMediaLogsUpload;
    private int mLogsUploadInfoType;
    private int mLogsUploadInfoExtra;
    private ClientLogger mClientLogger;

    public MomoPipelineModuleRegisterImpl(Context context) {
        // An Activity is replaced by its application context so the register does not keep the
        // activity alive; any other context is kept as given.
        mContext = context instanceof Activity ? context.getApplicationContext() : context;
        mPipeline = MomoPipelineExtFactory.createMomoPipeline(mParameters);
        mPipeline.addOnInfoListener(new MomoEventHandler.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra, Object obj) {
                // Read once into a local so that a concurrent setter cannot clear it between the
                // check and the call.
                OnInfoListener listener = mOnInfoListener;
                if (listener != null) {
                    // Info and error events are delivered even when no pusher matches, with null
                    // as the object; record-state events without a match are dropped below.
                    listener.onInfo(what, extra, pusherOf(obj));
                }
            }
        });
        mPipeline.addOnErrorListener(new MomoEventHandler.OnErrorListener() {
            @Override
            public void onError(int what, int extra, Object obj) {
                OnErrorListener listener = mOnErrorListener;
                if (listener != null) {
                    listener.onError(what, extra, pusherOf(obj));
                }
            }

            @Override
            public void onConnectError(int what, int extra, Object obj) {
                OnErrorListener listener = mOnErrorListener;
                if (listener != null) {
                    listener.onConnectError(what, extra, pusherOf(obj));
                }
            }
        });
        mPipeline.addRecordStateListener(new MomoEventHandler.OnRecordStateListener() {
            @Override
            public void onRecordPrepared(Object obj) {
                IPusherPipeline pusher = pusherOf(obj);
                OnRecordStateListener listener = mOnRecordStateListener;
                // Unlike info and error, record-state events are forwarded only when pusherOf
                // finds the pusher.
                if (listener != null && pusher != null) {
                    listener.onRecordPrepared(pusher);
                }
            }

            @Override
            public void onRecordStop(Object obj) {
                IPusherPipeline pusher = pusherOf(obj);
                OnRecordStateListener listener = mOnRecordStateListener;
                if (listener != null && pusher != null) {
                    listener.onRecordStop(pusher);
                }
            }
        });
    }

    /** The registered pusher whose codec posted obj, or null. */
    private IPusherPipeline pusherOf(Object obj) {
        if (obj == null) {
            return null;
        }
        for (IPusherPipeline pusher : mPushers) {
            // Compares by identity against the pusher itself or, for a BasePusherPipline, its
            // codec; the first pusher in registration order that matches wins.
            if (pusher == obj || (pusher instanceof BasePusherPipline && ((BasePusherPipline) pusher).getCodec() == obj)) {
                return pusher;
            }
        }
        return null;
    }

    /** The pipeline every input and pusher of this register shares. */
    public MomoPipelineExt getPipeline() {
        return mPipeline;
    }

    // ---------------------------------------------------------------- listeners

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        mOnInfoListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    @Override
    public void setRecordStateListener(OnRecordStateListener l) {
        mOnRecordStateListener = l;
    }

    @Override
    public void setSimpleMediaLogsUpload(int infoType, int infoExtra, SimpleMediaLogsUpload simpleMediaLogsUpload) {
        // Kept so that addPusher can give pushers registered later the same upload settings.
        mSimpleMediaLogsUpload = simpleMediaLogsUpload;
        mLogsUploadInfoType = infoType;
        mLogsUploadInfoExtra = infoExtra;
        for (IPusherPipeline pusher : mPushers) {
            pusher.setSimpleMediaLogsUpload(infoType, infoExtra, simpleMediaLogsUpload);
        }
    }

    @Override
    public void setLandMode(boolean landFlag) {
        // Only changes the shared parameters; it affects whatever reads them afterwards.
        mParameters.isLandMode = landFlag;
    }

    // ---------------------------------------------------------------- pushers

    @Override
    public IMomoPusherPipeline registerMomoPusher(MediaCfgParams mediaCfgParams) {
        // The pusher receives the source and audio control current now; assigning those fields
        // later does not reach it.
        MomoPusherPipeline pusher = new MomoPusherPipeline(mContext, mPipeline, mVideoSource, mParameters, mAudioControl);
        addPusher(pusher);
        return pusher;
    }

    @Override
    public ILinkMicPusherPipeline registerLinkMicPusher(LinkType linkPusherType, MediaCfgParams mediaCfgParams) {
        return registerLinkMicPusher(linkPusherType, null, mediaCfgParams);
    }

    /** roomId, when given, is the conference SDK's app id handed to the pusher. */
    @Override
    public ILinkMicPusherPipeline registerLinkMicPusher(LinkType linkPusherType, String roomId, MediaCfgParams mediaCfgParams) {
        ILinkMicPusherPipeline pusher;
        // A null or empty room id selects the constructor without an id.
        boolean withId = roomId != null && roomId.length() > 0;
        // A null linkPusherType makes the switch throw NullPointerException.
        switch (linkPusherType) {
            case WEILALINK:
                pusher = withId ? new WeilaPusherPipeline(mContext, mPipeline, mVideoSource, mParameters, mAudioControl, roomId)
                        : new WeilaPusherPipeline(mContext, mPipeline, mVideoSource, mParameters, mAudioControl);
                break;
            case TXLINK:
                pusher = withId ? new TxPusherPipeline(mContext, mPipeline, mVideoSource, mParameters, mAudioControl, roomId)
                        : new TxPusherPipeline(mContext, mPipeline, mVideoSource, mParameters, mAudioControl);
                break;
            case MOMORTCLINK:
                pusher = withId ? new MoMoRtcPusherPipeline(mContext, mPipeline, mVideoSource, mParameters, mAudioControl, roomId)
                        : new MoMoRtcPusherPipeline(mContext, mPipeline, mVideoSource, mParameters, mAudioControl);
                break;
            case AGORALINK:
            // AGORALINK and any type not listed above get the Agora pusher.
            default:
                pusher = withId ? new AgoraPusherPipeline(mContext, mPipeline, mVideoSource, mParameters, mAudioControl, roomId)
                        : new AgoraPusherPipeline(mContext, mPipeline, mVideoSource, mParameters, mAudioControl);
                break;
        }
        addPusher(pusher);
        return pusher;
    }

    private void addPusher(IPusherPipeline pusher) {
        // Stored settings are applied before the pusher joins the list, and only the ones that
        // have been set.
        if (mLogStringCallback != null) {
            pusher.setLogStringInterface(mLogStringCallback);
        }
        if (mSimpleMediaLogsUpload != null) {
            pusher.setSimpleMediaLogsUpload(mLogsUploadInfoType, mLogsUploadInfoExtra, mSimpleMediaLogsUpload);
        }
        mPushers.add(pusher);
    }

    /** Stops the pusher if it is recording and forgets it. */
    @Override
    public void unregisterPusher(IPusherPipeline pusher) {
        // Releases only a pusher that was still registered, so a second call for the same pusher
        // does nothing.
        if (pusher != null && mPushers.remove(pusher)) {
            pusher.release();
        }
    }

    /** Forgets the pusher without stopping it. */
    @Override
    public void unregisterPusherEx(IPusherPipeline pusher) {
        // The caller stays responsible for stopping and releasing the pusher.
        mPushers.remove(pusher);
    }

    @Override
    public void registerAudioInputSabine(Context context) {
        // A null result leaves the current audio input unchanged.
        IAudioCodecInput sabine = MomoPipelineFactory.createSabineAudioInput(context, mPipeline);
        if (sabine != null) {
            attatchAudioInput(sabine);
        }
    }

    // ---------------------------------------------------------------- inputs

    @Override
    public ICameraInputPipline registerCameraInput(MRConfig config, BasicFilter basicFilter, Activity activity) {
        CameraInputPipline input = new CameraInputPipline(mParameters, mPipeline, config, activity, basicFilter);
        addVideoInput(input);
        return input;
    }

    @Override
    public ICameraInputPipline registerCameraInput(MRConfig config, BasicFilter basicFilter) {
        // A back-facing default camera gives flag 0; any other camera, or a null config, gives 1.
        int cameraId = config != null && config.getDefaultCamera() == Camera.CameraInfo.CAMERA_FACING_BACK ? 0 : 1;
        return registerCameraInput(config, basicFilter, cameraId);
    }

    @Override
    public ICameraInputPipline registerCameraInput(MRConfig config, BasicFilter basicFilter, int cameraFlag) {
        CameraInputPipline input = new CameraInputPipline(mParameters, mPipeline, config, cameraFlag, basicFilter);
        addVideoInput(input);
        return input;
    }

    private void addVideoInput(IInputPipline input) {
        mInputs.add(input);
        // The latest video input always wins, even when its source is null.
        mVideoSource = input.getSourceInput();
    }

    @Override
    public void unregisterInput(IInputPipline inputPipline) {
        // An input that is unknown or already removed is ignored, and its renderer is not stopped.
        if (inputPipline == null || !mInputs.remove(inputPipline)) {
            return;
        }
        ISourceInput source = inputPipline.getSourceInput();
        inputPipline.stopRenderer();
        // If the removed input was the current source, the last remaining input in list order with
        // a non-null source takes over; ijk inputs count here too, even though registering them
        // never sets the source. With none left, the source becomes null.
        if (source != null && source == mVideoSource) {
            mVideoSource = null;
            for (IInputPipline other : mInputs) {
                if (other.getSourceInput() != null) {
                    mVideoSource = other.getSourceInput();
                }
            }
        }
    }

    @Override
    public IImageInputPipline registerImageInput(Context context) {
        ImageInputPipline input = new ImageInputPipline(mPipeline, mParameters, context);
        addVideoInput(input);
        return input;
    }

    @Override
    public IScreenInputPipline registerScreenInput() {
        ScreenInputPipline input = new ScreenInputPipline(mParameters, mPipeline);
        addVideoInput(input);
        return input;
    }

    @Override
    public IAudioInputPipeline registerAudioInput() {
        // Not added to mInputs, so stopRegister does not stop it; it shares the lazily created
        // microphone input.
        AudioInputPipeline input = new AudioInputPipeline(mPipeline);
        input.setAudioCodecInput(getAudioAudioInput());
        return input;
    }

    /** An input that stands in for the camera while local video is off. */
    @Override
    public IEmptyInputPipline registerEmptyInput() {
        EmptyInputPipline input = new EmptyInputPipline(mParameters, mPipeline);
        mInputs.add(input);
        // Unlike the other video inputs, an empty input becomes the source only when none is set
        // yet.
        if (mVideoSource == null) {
            mVideoSource = input.getSourceInput();
        }
        return input;
    }

    @Override
    public ISurroundMusicExt registerAudioControl() {
        if (mAudioControl == null) {
            // Created once, with 16-bit samples; later calls return the same object.
            mAudioControl = MomoPipelineFactory.createExtAudioWrapper(mContext, mParameters.audioRecoderChannelConfig, 16, false);
        }
        return mAudioControl;
    }

    @Override
    public IIjkInputPipline registerIjkInput(int type) {
        // Ijk inputs join the list, so stopRegister stops them, but they do not change
        // mVideoSource here.
        IjkInputPipline input = new IjkInputPipline(mParameters, mPipeline, mContext, type);
        mInputs.add(input);
        return input;
    }

    @Override
    public IIjkInputPipline registerIjkInput(int type, MediaCfgParams mediaCfgParams) {
        IjkInputPipline input = new IjkInputPipline(mParameters, mPipeline, mContext, type, false, mediaCfgParams);
        mInputs.add(input);
        return input;
    }

    @Override
    public IIjkInputPipline registerIjkInput(int type, boolean flag) {
        IjkInputPipline input = new IjkInputPipline(mParameters, mPipeline, mContext, type, flag);
        mInputs.add(input);
        return input;
    }

    @Override
    public IIjkInputPipline registerMediaInput(AssetFileDescriptor afd, IjkInputPipelineCallback ijkInputPipelineCallback) {
        // With no callback there is no input; the callback builds it, and only a non-null result
        // is tracked.
        if (ijkInputPipelineCallback == null) {
            return null;
        }
        IIjkInputPipline input = ijkInputPipelineCallback.initInput(mParameters, mPipeline, afd);
        if (input != null) {
            mInputs.add(input);
        }
        return input;
    }

    // ---------------------------------------------------------------- sizes and parameters

    /** The camera picture is cut to this size before it is merged. */
    @Override
    public void setCameraCutSize(int cutW, int cutH) {
        mParameters.targetWidth = cutW;
        mParameters.targetHeight = cutH;
    }

    @Override
    public void setOnPushSizeChanged(OnPushSizeChanged onPushSizeChanged) {
        mOnPushSizeChanged = onPushSizeChanged;
    }

    @Override
    public void changeCameraPushSize(LinkMicParameters parameters, int w, int h) {
        // Writes the new size into the caller's parameters object before forwarding it.
        parameters.encodeWidth = w;
        parameters.encodeHeight = h;
        changePushSize(parameters);
    }

    @Override
    public void changePushSize(LinkMicParameters parameters) {
        // Notifies the push-size listener with the new encode size after the pipeline call;
        // changeRenderSizePushSize makes the same call without notifying.
        mPipeline.changeMomoPushSize(parameters);
        OnPushSizeChanged listener = mOnPushSizeChanged;
        if (listener != null) {
            listener.onPushSizeChanged(parameters.encodeWidth, parameters.encodeHeight);
        }
    }

    @Override
    public void changeRenderSizePushSize(LinkMicParameters parameters) {
        mPipeline.changeMomoPushSize(parameters);
    }

    @Override
    public void changeRenderSizeEx(LinkMicParameters parameters) {
        // On MomoPipelineImpl this does nothing until startMergeFilter has created the filter.
        mPipeline.resetMergeFilter(parameters);
    }

    @Override
    public void changeMomoPushSize(MRRecordParameters parameters) {
        mPipeline.changeMomoPushSize(parameters);
    }

    @Override
    public void changeMomoPushSizeEx(MRRecordParameters parameters) {
        mPipeline.changeMomoPushSizeEx(parameters);
    }

    /** No merge background: see setMergePosition. */
    @Override
    public void changeBgWindowInput(String bgPath) {
    }

    @Override
    public void setParameters(LinkMicParameters parameters) {
        if (parameters != null) {
            // A null argument keeps the current parameters.
            mParameters = parameters;
        }
    }

    @Override
    public LinkMicParameters getParameters() {
        return mParameters;
    }

    // ---------------------------------------------------------------- audio

    /** The microphone input, made on first use and shared by the register's audio users. */
    @Override
    public IAudioCodecInput getAudioAudioInput() {
        // Built from the parameters current at first use; attatchAudioInput replaces it.
        if (mAudioInput == null) {
            mAudioInput = MomoPipelineFactory.createAndroidAudioInput(mParameters, mPipeline.getPostEvent());
        }
        return mAudioInput;
    }

    @Override
    public void setAudioRecordListener(IAudioCodecInput.AudioFrameAvailabelCallback audioRecordListener) {
        mPipeline.setAudioRecordListener(audioRecordListener);
    }

    @Override
    public void attatchAudioInput(IAudioCodecInput audioCodecInput) {
        // Only inputs passed here, including the Sabine input, become the pipeline's audio source;
        // getAudioAudioInput alone does not call setSourceSound.
        mAudioInput = audioCodecInput;
        mPipeline.setSourceSound(audioCodecInput);
    }

    @Override
    public void setVisualSize(int visualWidth, int visualHeight) {
        mParameters.visualWidth = visualWidth;
        mParameters.visualHeight = visualHeight;
        // The merge filter is resized from the updated visual size.
        mPipeline.resetMergeFilter(mParameters);
    }

    // ---------------------------------------------------------------- merge

    @Override
    public void resetMergeSize() {
        mPipeline.resetMergeFilter(mParameters);
    }

    /**
     * Inputs are not merged into one picture here: pushers record the latest registered video
     * input alone, so the merge calls below do nothing.
     */
    @Override
    public void setMergePosition(IInputPipline input, String text, float posxP, float posyP, float widthP, float heightP, float alpha, int layer, int merge_w, int merge_h) {
    }

    @Override
    public void setMergePosition(IInputPipline input, String text, float posxP, float posyP, float widthP, float heightP, float alpha, int layer) {
        // Falls back to the canvas size last stored by setMergeFilterRenderSize.
        setMergePosition(input, text, posxP, posyP, widthP, heightP, alpha, layer, mParameters.mergeCanvaWidth, mParameters.mergeCanvaHeight);
    }

    @Override
    public void mergeInput(IInputPipline input, String key) {
    }

    @Override
    public void mergeInput(IInputPipline input, String key, int mWidth, int mHeight, int rotate, int layer) {
        // The size, rotation and layer arguments are dropped.
        mergeInput(input, key);
    }

    @Override
    public void removeMerge(IInputPipline input) {
    }

    @Override
    public void setEglCreateListener(MomoProcessingPipeline.EglCreateListener listener) {
        if (mPipeline instanceof MomoPipelineImpl) {
            ((MomoPipelineImpl) mPipeline).setEglCreateListener(listener);
        }
    }

    @Override
    public void startConfRegister() {
    }

    @Override
    public void startRegister() {
    }

    /** No frame dropping is done on this register's side. */
    @Override
    public void setNeedDropNum(int needDropNum) {
    }

    @Override
    public void setFaceDetectInterFace(FaceDetectInterface faceDetectInterface) {
        if (mPipeline instanceof MomoPipelineImpl) {
            ((MomoPipelineImpl) mPipeline).setFaceDetectInterface(faceDetectInterface);
        }
    }

    /** Log lines go to the LogStringCallback (setLogStringInterface); there is no local log file. */
    @Override
    public void setLocalLogInterface(LogListener listener) {
    }

    @Override
    public void setLogStringInterface(MomoPipelineWatcherBase.LogStringCallback listener) {
        mLogStringCallback = listener;
        // The callback goes to the pipeline's codec watchers as well as to every registered
        // pusher, and is stored for pushers added later.
        if (mPipeline instanceof MomoPipelineImpl) {
            ((MomoPipelineImpl) mPipeline).setLogStringCallback(listener);
        }
        for (IPusherPipeline pusher : mPushers) {
            pusher.setLogStringInterface(listener);
        }
    }

    @Override
    public void addFilterToDestroy(GLRenderer pipelineRender, String filterName) {
        if (mPipeline instanceof MomoPipelineImpl) {
            ((MomoPipelineImpl) mPipeline).addFilterToDestroy(pipelineRender, filterName);
        }
    }

    @Override
    public void setMergeFilterRenderSize(int x, int y, int width, int height, boolean clearAfterRender) {
        // Only the width and height are kept, as the merge canvas size; x, y and clearAfterRender
        // are not stored.
        mParameters.mergeCanvaWidth = width;
        mParameters.mergeCanvaHeight = height;
    }

    @Override
    public void setMergeFilterRenderSize(int x, int y, int width, int height) {
        setMergeFilterRenderSize(x, y, width, height, true);
    }

    @Override
    public void startMergeFilter() {
        if (mPipeline instanceof MomoPipelineImpl) {
            ((MomoPipelineImpl) mPipeline).startMergeFilter();
        }
    }

    /** Stops and forgets every pusher and input, then releases the pipeline. */
    @Override
    public void stopRegister() {
        // unregisterPusher removes entries during this loop; the copy-on-write snapshot still
        // reaches every pusher.
        for (IPusherPipeline pusher : mPushers) {
            unregisterPusher(pusher);
        }
        for (IInputPipline input : mInputs) {
            // Each input's renderer is stopped, and once the last input is removed the video
            // source is null.
            unregisterInput(input);
        }
        if (mAudioControl != null) {
            // The audio control is released before the pipeline it feeds.
            mAudioControl.releaseSurroundMusic();
            mAudioControl = null;
        }
        mPipeline.release();
    }

    @Override
    public ClientLogger registerClientLogger(IClientLogger logger) {
        // The logger reaches the pipeline's codec watchers, and each call returns a new
        // ClientLogger over the pipeline.
        if (mPipeline instanceof MomoPipelineImpl) {
            ((MomoPipelineImpl) mPipeline).setClientLogger(logger);
        }
        mClientLogger = new ClientLogger(mPipeline);
        return mClientLogger;
    }
}
