/*
 * Adds a volume indicator, two optional frame listeners, audio source swapping that keeps the
 * running state, run-time encoder resizing, and log event fan-out to developer watchers to the
 * base pipeline. Audio flows from the current IAudioCodecInput through one callback that feeds the
 * indicator, then mCallback, then audioRecordListener, then the processing pipeline, whose result
 * goes back to the input. Resizing is queued through runOnDraw under the root render's key. The
 * indicator is built in the constructor and cleared by release, after which the volume setters
 * skip it.
 */
package com.dorviria.piplineext;

import com.talvetra.baseutil.SavedFrames;
import com.talvetra.mediacore.audio.audio_Indicator;
import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput.AudioFrameAvailabelCallback;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoInterface.logger.IMomoPipelineWatcher;
import com.dorviria.pipline.MomoPipelineImpl;
import com.dorviria.pipline.codec.MediaCodecFilter;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.piplineext.logger.IMomoPipelineWatcherDev;
import com.dorviria.piplineext.logger.MomoPipelineWatcherDev;

/**
 * core
 */

public class MomoPipelineExtImpl extends MomoPipelineImpl implements MomoPipelineExt {


    /**
     * Registers one developer watcher for errors, record state and info; pushFilter and the
     * conference calls below reach only watchers of this developer type.
     */
    @Override
    protected IMomoPipelineWatcher createWatcher(String msgId) {
        MomoPipelineWatcherDev pipelineWatcher = new MomoPipelineWatcherDev(msgId);
        addOnErrorListener(pipelineWatcher);
        addRecordStateListener(pipelineWatcher);
        addOnInfoListener(pipelineWatcher);
        return pipelineWatcher;
    }


    /**
     * Measures the volume of captured audio for MRtcAudioHandler callbacks; null after release.
     */
    private audio_Indicator mAudioIndicator;


    public MomoPipelineExtImpl(MRRecordParameters recordParameters) {
        super(recordParameters);
        // The user id is set again at each record start from mRecordParameters, so a later uid
        // change is picked up.
        mAudioIndicator = new audio_Indicator();
        mAudioIndicator.setUserID(recordParameters.mUid);
    }

    /**
     * Runs under this object's lock. Null stops and detaches the current input; passing the
     * current input again does nothing, leaving its callback and state untouched; a different
     * input replaces the old one.
     */
    @Override
    public synchronized void setSourceSound(IAudioCodecInput mAudioInput) {
        if (mAudioInput == null) {
            if (this.mAudioInput != null) {
                this.mAudioInput.stopAudioRecord();
            }
            this.mAudioInput = null;
            return;
        }
        if (mAudioInput == this.mAudioInput) {
            return;
        }
        if (this.mAudioInput != null) {
            // Read before stopping so the old input's state carries over: old recording means stop
            // old, start new; old idle leaves the new one idle.
            boolean cacheRecordStart = this.mAudioInput.getIsStart();
            this.mAudioInput.stopAudioRecord();
            this.mAudioInput = mAudioInput;
            // The callback is set before startAudioRecord, so the first frame already reaches the
            // indicator and listeners.
            mAudioInput.setOnFrameAvailabelCallback(new AudioFrameAvailabelCallback() {
                @Override
                public SavedFrames onAudioFrameAvailable(SavedFrames frames) {
                    if (mAudioIndicator != null) {
                        mAudioIndicator.putAudioData(frames.getFrameBytesData());
                    }
                    if (mCallback != null) {
                        mCallback.onAudioFrameAvailable(frames);
                    }
                    if (audioRecordListener != null) {
                        audioRecordListener.onAudioFrameAvailable(frames);
                    }
                    // The indicator and both listeners see the frame before processing; the
                    // pipeline's returned frames are the callback's result.
                    return mProcessingPipeline.onAudioFrameAvailable(frames);
                }
            });
            if (cacheRecordStart) {
                this.mAudioInput.startAudioRecord();
            }
        } else {
            // With no previous input, the new one is attached but not started here.
            this.mAudioInput = mAudioInput;
            mAudioInput.setOnFrameAvailabelCallback(new AudioFrameAvailabelCallback() {
                @Override
                public SavedFrames onAudioFrameAvailable(SavedFrames frames) {
                    if (mAudioIndicator != null) {
                        mAudioIndicator.putAudioData(frames.getFrameBytesData());
                    }
                    if (mCallback != null) {
                        mCallback.onAudioFrameAvailable(frames);
                    }
                    if (audioRecordListener != null) {
                        audioRecordListener.onAudioFrameAvailable(frames);
                    }
                    return mProcessingPipeline.onAudioFrameAvailable(frames);
                }
            });
        }
    }

    /**
     * Second listener, set without the lock; read on each frame, so a change applies from the next
     * frame.
     */
    AudioFrameAvailabelCallback audioRecordListener;

    @Override
    public void setAudioRecordListener(AudioFrameAvailabelCallback audioRecordListener) {
        this.audioRecordListener = audioRecordListener;
    }


    /**
     * First listener, called before audioRecordListener for each frame.
     */
    private AudioFrameAvailabelCallback mCallback;

    @Override
    public synchronized void setOnFrameAvailabelCallback(AudioFrameAvailabelCallback listener) {
        this.mCallback = listener;
    }


    @Override
    public void startRecord(ISourceInput iSourceInput) {
        // Refresh the indicator's uid before the base starts recording.
        mAudioIndicator.setUserID(mRecordParameters.mUid);
        super.startRecord(iSourceInput);
    }


    /**
     * Same uid refresh for recording without joining a room.
     */
    @Override
    public void startRecordWithNotJoinRoom(ISourceInput iSourceInput) {
        mAudioIndicator.setUserID(mRecordParameters.mUid);
        super.startRecordWithNotJoinRoom(iSourceInput);
    }


    @Override
    public void JoinRoom(String videoChannelKey, int uid) {

        super.JoinRoom(videoChannelKey, uid);
    }

    @Override
    public void release() {
        // Base first, then the indicator; the null field makes the frame callback and volume
        // setters skip it afterwards.
        super.release();
        if (mAudioIndicator != null) {
            mAudioIndicator.release();
            mAudioIndicator = null;
        }
    }


    /**
     * 记录 引擎选择
     *
     * @param msg
     */
    @Override
    public void pushFilter(String msg) {
        // Forwards the engine choice only to developer watchers; null entries and other watchers
        // are skipped.
        for (IMomoPipelineWatcher watcher : mWatcherMap.values()) {
            if (watcher != null && watcher instanceof IMomoPipelineWatcherDev) {
                ((IMomoPipelineWatcherDev) watcher).pushFilter(msg);
            }
        }
    }

    /**
     * 记录 引擎开始时间
     *
     * @param timestamp
     */
    @Override
    public void conferenceStart(int timestamp) {
        // Same developer-watcher fan-out for the start time.
        for (IMomoPipelineWatcher watcher : mWatcherMap.values()) {
            if (watcher != null && watcher instanceof IMomoPipelineWatcherDev) {
                ((IMomoPipelineWatcherDev) watcher).conferenceStart(timestamp);
            }
        }
    }


    /**
     * 记录 引擎结束时间
     *
     * @param timestamp
     */
    @Override
    public void conferenceStop(int timestamp, int reason) {
        // Same fan-out for the stop time and its reason.
        for (IMomoPipelineWatcher watcher : mWatcherMap.values()) {
            if (watcher != null && watcher instanceof IMomoPipelineWatcherDev) {
                ((IMomoPipelineWatcherDev) watcher).conferenceStop(timestamp, reason);
            }
        }
    }

    /**
     * Handlers are dropped silently once release has cleared the indicator.
     */
    @Override
    public void addMRtcAudioHandler(MRtcAudioHandler handler) {
        if (mAudioIndicator != null) {
            mAudioIndicator.addMRtcAudioHandler(handler);
        }
    }


    @Override
    public void enableAudioVolumeIndication(int interval, int smooth) {
        // Does nothing after release, like the other indicator calls.
        if (mAudioIndicator != null) {
            mAudioIndicator.enableAudioVolumeIndication(interval, smooth);
        }
    }

    /**
     * Like changeMomoPushSize but leaves the merge filter alone and also sets the root render's
     * codec frame rate from mCodecRate.
     */
    @Override
    public void changeMomoPushSizeEx(final MRRecordParameters recordParameters) {

        // Without a pipeline or root render nothing happens; otherwise the work is queued, not run
        // now.
        if (mProcessingPipeline != null && getRootRender() != null) {
            mProcessingPipeline.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    for (MomoCodec codec : mCodecFilterList) {
                        // The root render is checked again because the task runs later than the
                        // outer check.
                        if (codec instanceof MediaCodecFilter && getRootRender() != null) {
                            MediaCodecFilter mediaCodecFilter = (MediaCodecFilter) codec;
                            // For each MediaCodecFilter: set the encode size, reset the codec with
                            // the new parameters, then pass the codec to the root render's
                            // resetCodec.
                            mediaCodecFilter.setRenderSize(recordParameters.encodeWidth, recordParameters.encodeHeight);
                            codec.resetCodec(getRootRender(), recordParameters);
                            getRootRender().resetCodec(codec);
                            getRootRender().setCodecFps(recordParameters.mCodecRate);
                        }
                    }
                }
            }, getRootRender().getRenderKey());
        }
    }

    @Override
    public void changeMomoPushSize(final MRRecordParameters recordParameters) {

        if (mProcessingPipeline != null && getRootRender() != null) {
            mProcessingPipeline.runOnDraw(new Runnable() {
                @Override
                public void run() {

                    // The merge filter takes the visual size while each encoder takes the encode
                    // size, so the two can differ.
                    if (mergeManagerFilter != null) {
                        mergeManagerFilter.setRenderSize(recordParameters.visualWidth, recordParameters.visualHeight);
                    }
                    for (MomoCodec codec : mCodecFilterList) {
                        if (codec instanceof MediaCodecFilter && getRootRender() != null) {
                            MediaCodecFilter mediaCodecFilter = (MediaCodecFilter) codec;
                            mediaCodecFilter.setRenderSize(recordParameters.encodeWidth, recordParameters.encodeHeight);
                            codec.resetCodec(getRootRender(), recordParameters);
                            getRootRender().resetCodec(codec);

                        }
                    }
                }
            }, getRootRender().getRenderKey());
        }
    }


    /**
     * Only calls the indicator; the frame callback from setSourceSound still passes every frame to
     * the listeners and the pipeline.
     */
    @Override
    public void muteLocalAudioStream(boolean muted) {
        if (mAudioIndicator != null) {
            mAudioIndicator.muteAudio(muted);
        }
    }

}
