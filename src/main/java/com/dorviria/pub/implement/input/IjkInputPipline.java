/*
 * Wraps an AidInput from MomoPipelineExtFactory that reads mParameters.mPlayUrlExt and feeds
 * frames into the pipeline. The constructor creates the input, sets its fps from mRenderRate,
 * registers it as a source renderer and prepares it. Playback controls (pause, resume, seek,
 * position, duration) and audio settings are forwarded while the input exists. stopRenderer
 * finishes the input's render, stops playback, and drops both the input and the stored player
 * callback. After that the getters return 0 and the setters do nothing.
 */
package com.dorviria.pub.implement.input;

import android.content.Context;

import com.talvetra.medialog.MediaCfgParams;
import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.piplineext.MomoPipelineExtFactory;
import com.dorviria.piplineext.input.AidInput;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;
import com.dorviria.pub.momoInterface.input.IIjkInputPipline;

import tv.danmaku.ijk.media.player.OnPlayerStateCallback;

public class IjkInputPipline extends BaseInputPipline implements IIjkInputPipline {

    AidInput mInput;
    OnPlayerStateCallback mCallback;

    /**
     * Defaults saveLastFrame to true and, through the next overload, the media config to null.
     */
    public IjkInputPipline(MRRecordParameters mParameters, MomoPipeline pipeline, Context context, int frameBounds) {
        this(mParameters, pipeline, context, frameBounds, true);
    }

    public IjkInputPipline(MRRecordParameters mParameters, MomoPipeline pipeline, Context context, int frameBounds, boolean saveLastFrame) {
        this(mParameters, pipeline, context, frameBounds, saveLastFrame, null);
    }

    /**
     * The fps is set before the input is registered and prepared, so the pipeline sees the
     * configured render rate from the first prepare.
     */
    public IjkInputPipline(MRRecordParameters mParameters, MomoPipeline pipeline, Context context, int frameBounds, boolean saveLastFrame, MediaCfgParams cfg) {
        this.mParameters = mParameters;
        mPipeline = pipeline;
        mInput = MomoPipelineExtFactory.createAidInput(context, mParameters.mPlayUrlExt, mPipeline.getPostEvent(), frameBounds, saveLastFrame, cfg);
        mSourceInput = mInput;
        mInput.setFps(mParameters.mRenderRate);
        pipeline.addSourceRenderer(mInput);
        mPipeline.prepare(mInput);
        if (mCallback != null) {
            mInput.setPlayerStateCallback(mCallback);
        }
    }


    @Override
    public void setAudioParameters(int samplingRate, int channelCount, int bitsPerSample) {
        if (mInput != null) {
            mInput.setAudioParameters(samplingRate, channelCount, bitsPerSample);
        }
    }

    @Override
    public void setAudioOwner(ISurroundMusicExt owner) {
        if (mInput != null) {
            mInput.setAudioOwner(owner);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mInput != null) {
            mInput.setVolume(volume);
        }
    }

    /**
     * The callback is kept in mCallback as well as set on the input; stopRenderer clears it.
     */
    @Override
    public void setPlayerStateCallback(OnPlayerStateCallback callback) {
        mCallback = callback;
        if (mInput != null) {
            mInput.setPlayerStateCallback(mCallback);
        }
    }

    @Override
    public void pause() {
        if (mInput != null) {
            mInput.pause();
        }
    }

    @Override
    public void resume() {
        if (mInput != null) {
            mInput.resume();
        }
    }

    @Override
    public void seek(long milliseconds) {
        if (mInput != null) {
            mInput.seek(milliseconds);
        }
    }

    /**
     * Both time getters return 0 after stopRenderer, the same value as the start of playback.
     */
    @Override
    public long getCurrentPosition() {
        if (mInput != null) {
            return mInput.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (mInput != null) {
            return mInput.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * The render is looked up and finished while mInput is still set, then playback stops and the
     * references are dropped. Nothing is caught here, and the base teardown runs even when the
     * stage was already stopped.
     */
    @Override
    public void stopRenderer() {

        if (mInput != null) {
            mPipeline.getRenderByInput(mInput).finishRender();
            mInput.stop();
            mCallback = null;
            mInput = null;
        }
        super.stopRenderer();
    }

    @Override
    public ISourceInput getSourceInput() {
        return mInput;
    }

    @Override
    public void changeFps() {
        if (mInput != null) {
            mInput.setFps(mParameters.mRenderRate);
        }
    }

    /**
     * Unlike the camera stage, the new rate is written back to the shared mParameters.mRenderRate,
     * so a later changeFps() keeps it: changeFps(15) then changeFps() stays at 15. When the input
     * is already gone, the rate is not stored.
     */
    @Override
    public void changeFps(int fps) {
        if (mInput != null) {
            mParameters.mRenderRate = fps;
            mInput.setFps(fps);
        }
    }

    @Override
    public void openAudioTracks(boolean isOpen) {

        if (mInput != null) {
            mInput.openAudioTracks(isOpen);
        }
    }

    @Override
    public void setAudioTrackIndex(int index) {

        if (mInput != null) {
            mInput.setAudioTrackIndex(index);
        }
    }

    @Override
    public int checkError() {
        return 0;
    }
}
