/*
 * Wraps a MomoProcessingPipeline and keeps the state it does not hold itself: the first source
 * added, the attached codecs, and one watcher per codec that implements IMediaLogger, keyed by
 * that codec's toString(). addCodecFilter hangs a codec off the root render and, for loggers,
 * registers a watcher for error, record-state and info events. stopRecord and
 * stopRecordWithNotLeaveRoom hand the codec to the processing pipeline first and then detach it,
 * which stops audio capture once no codec is left. The log callback and client logger are stored
 * for watchers made later and also pushed into watchers that already exist.
 */
package com.dorviria.pipline;

import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.input.ICameraInputExt;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoInterface.logger.IClientLogger;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoInterface.logger.IMomoPipelineWatcher;
import com.core.glcore.cv.FaceDetectInterface;
import com.dorviria.pipline.codec.MediaBaseCodecFilter;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.input.CameraInputFilter;
import com.dorviria.pipline.logger.MomoPipelineWatcherAid;
import com.dorviria.pipline.logger.MomoPipelineWatcherBase;
import com.dorviria.pipline.logger.PipelineLog;
import com.dorviria.pipline.manager.MutiWindowFilter;
import com.talvetra.baseutil.SavedFrames;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * The pipeline over one MomoProcessingPipeline. Sources become root renderers, codecs hang off the
 * root render and are started and stopped through the processing pipeline's command thread, and
 * the audio input's frames are handed to the processing pipeline, which passes them to the codecs.
 * Each codec that reports statistics gets a push-log watcher registered for the pipeline events.
 */
public class MomoPipelineImpl implements MomoPipeline {
    private static final String TAG = "MomoPipelineImpl";

    /**
     * Shared by both record starts and by startMergeFilter, which takes the merge size from it.
     */
    protected final MRRecordParameters mRecordParameters;
    protected MomoProcessingPipeline mProcessingPipeline;
    /**
     * Copy-on-write, so release can iterate while detach removes entries without disturbing the
     * loop.
     */
    protected final List<MomoCodec> mCodecFilterList = new CopyOnWriteArrayList<>();
    /**
     * Keyed by codec.toString(); detach removes the entry with that same key.
     */
    protected final Map<String, IMomoPipelineWatcher> mWatcherMap = new ConcurrentHashMap<>();
    protected IAudioCodecInput mAudioInput;
    protected MutiWindowFilter mergeManagerFilter;
    /**
     * Set only by the first addSourceRenderer call whose input has a renderer output, and cleared
     * only by release.
     */
    private ISourceInput mRootSource;
    private MomoPipelineWatcherBase.LogStringCallback mLogStringCallback;
    private IClientLogger mClientLogger;

    public MomoPipelineImpl(MRRecordParameters recordParameters) {
        mRecordParameters = recordParameters;
        mProcessingPipeline = new MomoProcessingPipeline();
    }

    /**
     * The watcher takes the callback and client logger current at this moment; later changes reach
     * it only through setLogStringCallback and setClientLogger, which walk mWatcherMap.
     */
    protected IMomoPipelineWatcher createWatcher(String msgId) {
        MomoPipelineWatcherAid watcher = new MomoPipelineWatcherAid(msgId);
        watcher.setLogStringCallback(mLogStringCallback);
        // The log callback is passed on even when null, but the client logger is set only once one
        // exists.
        if (mClientLogger != null) {
            watcher.setClientLogger(mClientLogger);
        }
        // Registered with the processing pipeline's event handler as all three listener kinds, so
        // it sees every codec's events and filters for its own logger.
        addOnErrorListener(watcher);
        addRecordStateListener(watcher);
        addOnInfoListener(watcher);
        return watcher;
    }

    @Override
    public MomoEventHandler.IMomoPostEvent getPostEvent() {
        return mProcessingPipeline;
    }

    @Override
    public MomoSurfaceRender getRootRender() {
        // Null only if mProcessingPipeline has been set to null; the constructor always creates
        // one.
        return mProcessingPipeline == null ? null : mProcessingPipeline.getRootRender();
    }

    @Override
    public synchronized void addSourceRenderer(ISourceInput input) {
        // An input with no renderer output is ignored completely: it is neither made root nor
        // added as a renderer.
        GLTextureOutputRenderer output = input.getInput();
        if (output == null) {
            return;
        }
        // Later sources are still added as root renderers, but they never replace the root source.
        if (mRootSource == null) {
            mRootSource = input;
        }
        mProcessingPipeline.addRootRenderer(output);
    }

    @Override
    public void prepare(ISourceInput input) {
        // Looks up the render that the processing pipeline built for this input's output, and sets
        // it only when the lookup finds one.
        MomoSurfaceRender render = getRenderByInput(input);
        if (render != null) {
            input.setMomoSurfaceRender(render);
        }
        // Only the root source feeds the merge filter, and only if startMergeFilter has already
        // created it; preparing the root earlier leaves it unlinked.
        if (mergeManagerFilter != null && input.getInput() != null && input == mRootSource) {
            input.getInput().addTarget(mergeManagerFilter);
        }
    }

    @Override
    public MomoSurfaceRender getRenderByInput(ISourceInput input) {
        if (input == null || input.getInput() == null) {
            return null;
        }
        return mProcessingPipeline.getRenderByFilter(input.getInput());
    }

    @Override
    public void releaseCameraFrame(ISourceInput input) {
        // Only camera inputs hold a frame to release; for any other input this call does nothing.
        if (input instanceof CameraInputFilter) {
            ((CameraInputFilter) input).releaseCameraFrame();
        }
    }

    /** Creates the merge filter the root source draws into, sized to the visual size. */
    public synchronized void startMergeFilter() {
        // Idempotent, so repeated calls keep the first filter and the size it was given; later
        // size changes go through resetMergeFilter.
        if (mergeManagerFilter == null) {
            mergeManagerFilter = new MutiWindowFilter();
            mergeManagerFilter.setRenderSize(mRecordParameters.visualWidth, mRecordParameters.visualHeight);
        }
    }

    @Override
    public void resetMergeFilter(MRRecordParameters parameters) {
        // Does nothing before startMergeFilter or when parameters is null.
        if (mergeManagerFilter != null && parameters != null) {
            mergeManagerFilter.setRenderSize(parameters.visualWidth, parameters.visualHeight);
        }
    }

    @Override
    public void setSelectFilter(BasicFilter filter) {
        // Reaches the camera only when the root source is an ICameraInputExt.
        if (mRootSource instanceof ICameraInputExt) {
            ((ICameraInputExt) mRootSource).setSelectFilter(filter);
        }
    }

    @Override
    public synchronized void setSourceSound(IAudioCodecInput input) {
        mAudioInput = input;
        if (input != null) {
            // Each captured frame passes through the processing pipeline, and the frame it returns
            // goes back to the input as the one to pass on.
            input.setOnFrameAvailabelCallback(new IAudioCodecInput.AudioFrameAvailabelCallback() {
                @Override
                public SavedFrames onAudioFrameAvailable(SavedFrames frames) {
                    return mProcessingPipeline.onAudioFrameAvailable(frames);
                }
            });
        }
    }

    @Override
    public synchronized void addCodecFilter(MomoCodec codec) {
        // contains() uses equals, so adding the same codec twice has no effect.
        if (codec == null || mCodecFilterList.contains(codec)) {
            return;
        }
        mCodecFilterList.add(codec);
        mProcessingPipeline.addCodecFilter(getRootRender(), codec);
        // Only codecs that implement IMediaLogger get a watcher and a map entry.
        if (codec instanceof IMediaLogger) {
            IMomoPipelineWatcher watcher = createWatcher(codec.toString());
            watcher.addMediaLogger((IMediaLogger) codec);
            mWatcherMap.put(codec.toString(), watcher);
            if (codec instanceof MediaBaseCodecFilter) {
                ((MediaBaseCodecFilter) codec).setWatcher(watcher);
            }
        }
    }

    @Override
    public void startRecord(ISourceInput input) {
        PipelineLog.getInstance().d(TAG, "startRecord " + mCodecFilterList.size() + " codecs");
        // Starts the processing pipeline before the audio; startAudio skips an input that is
        // already running, so repeated starts do not restart capture.
        mProcessingPipeline.startRecord(mRecordParameters);
        startAudio();
    }

    @Override
    public void startRecordWithNotJoinRoom(ISourceInput input) {
        mProcessingPipeline.startRecordWithNotJoinRoom(mRecordParameters);
        startAudio();
    }

    @Override
    public synchronized void stopRecord(MomoCodec codec) {
        if (codec == null) {
            return;
        }
        // The processing pipeline stops the codec first, and only then does detach drop it from
        // the list and the map.
        mProcessingPipeline.stopRecord(codec);
        detach(codec);
    }

    @Override
    public synchronized void stopRecordWithNotLeaveRoom(MomoCodec codec) {
        if (codec == null) {
            return;
        }
        mProcessingPipeline.stopRecordWithNotLeaveRoom(codec);
        detach(codec);
    }

    @Override
    public void JoinRoom(String roomId, int isResetRoom) {
        mProcessingPipeline.JoinRoom(roomId, isResetRoom);
    }

    @Override
    public void LeaveRoom() {
        mProcessingPipeline.LeaveRoom();
    }

    @Override
    public void addOnInfoListener(MomoEventHandler.OnInfoListener listener) {
        // These listeners live on the processing pipeline's event handler, the same place
        // createWatcher registers its watchers.
        mProcessingPipeline.getEventHandler().addOnInfoListener(listener);
    }

    @Override
    public void addOnErrorListener(MomoEventHandler.OnErrorListener listener) {
        mProcessingPipeline.getEventHandler().addOnErrorListener(listener);
    }

    @Override
    public void addRecordStateListener(MomoEventHandler.OnRecordStateListener listener) {
        mProcessingPipeline.getEventHandler().addOnRecordStateListener(listener);
    }

    /** Stops every codec, the audio input and the renders, and ends the pipeline's threads. */
    @Override
    public synchronized void release() {
        // Each codec is stopped here but not passed to removeCodecFilter; the list is cleared in
        // one step afterwards.
        for (MomoCodec codec : mCodecFilterList) {
            mProcessingPipeline.stopRecord(codec);
        }
        mCodecFilterList.clear();
        mWatcherMap.clear();
        if (mAudioInput != null) {
            mAudioInput.stopAudioRecord();
            // The callback is cleared so that frames still arriving do not reach the pipeline that
            // is about to be destroyed.
            mAudioInput.setOnFrameAvailabelCallback(null);
            mAudioInput = null;
        }
        // onDestory runs before finishRender.
        mProcessingPipeline.onDestory();
        mProcessingPipeline.finishRender();
        if (mergeManagerFilter != null) {
            mergeManagerFilter.release();
            mergeManagerFilter = null;
        }
        // Cleared so that the next accepted addSourceRenderer becomes the root source again.
        mRootSource = null;
    }

    private void startAudio() {
        // A local copy keeps the check and the start on the same object even if setSourceSound
        // swaps the field meanwhile.
        IAudioCodecInput input = mAudioInput;
        if (input != null && !input.getIsStart()) {
            input.startAudioRecord();
        }
    }

    private void detach(MomoCodec codec) {
        mCodecFilterList.remove(codec);
        mProcessingPipeline.removeCodecFilter(codec);
        mWatcherMap.remove(codec.toString());
        // Capture stops only when the last codec leaves and capture is running. With two codecs,
        // stopping one keeps audio running; stopping the second stops it.
        if (mCodecFilterList.isEmpty() && mAudioInput != null && mAudioInput.getIsStart()) {
            mAudioInput.stopAudioRecord();
        }
    }

    /** Told once the root render has made its EGL context. */
    public void setEglCreateListener(MomoProcessingPipeline.EglCreateListener listener) {
        mProcessingPipeline.setEglCreateListener(listener);
    }

    /** Receives the face information the camera's detection attaches to frames. */
    public void setFaceDetectInterface(FaceDetectInterface faceDetectInterface) {
        mProcessingPipeline.setFaceDetectInterface(faceDetectInterface);
    }

    /** Where the push-log watchers of this pipeline's codecs write their lines. */
    public void setLogStringCallback(MomoPipelineWatcherBase.LogStringCallback callback) {
        // Only watchers that are MomoPipelineWatcherBase receive the new callback; the stored
        // value is for watchers made later.
        mLogStringCallback = callback;
        for (IMomoPipelineWatcher watcher : mWatcherMap.values()) {
            if (watcher instanceof MomoPipelineWatcherBase) {
                ((MomoPipelineWatcherBase) watcher).setLogStringCallback(callback);
            }
        }
    }

    /** The filter is destroyed on the render thread after the current frame. */
    public void addFilterToDestroy(GLRenderer renderer, String filterName) {
        mProcessingPipeline.addFilterToDestroy(renderer, filterName);
    }

    /** The client logger the push-log watchers add to their lines. */
    public void setClientLogger(IClientLogger logger) {
        // Same pattern as setLogStringCallback: the logger is kept for future watchers and pushed
        // into the existing base watchers.
        mClientLogger = logger;
        for (IMomoPipelineWatcher watcher : mWatcherMap.values()) {
            if (watcher instanceof MomoPipelineWatcherBase) {
                ((MomoPipelineWatcherBase) watcher).setClientLogger(logger);
            }
        }
    }
}
