package com.dorviria.pipline.MomoInterface;

import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.config.MRRecordParameters;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * One push pipeline: the video sources drawn by its renders, the codecs fed from the root render,
 * the audio input whose frames reach those codecs, and the events they post.
 */
public interface MomoPipeline {
    /** How a played-back input is decoded. */
    enum DecodeType {
        HARDWARE, SOFTWARE
    }

    MomoEventHandler.IMomoPostEvent getPostEvent();

    MomoSurfaceRender getRootRender();

    /** Adds a video source; the first one added becomes the root whose render feeds the codecs. */
    void addSourceRenderer(ISourceInput input);

    /** Attaches the source to its render so its frames can be drawn. */
    void prepare(ISourceInput input);

    MomoSurfaceRender getRenderByInput(ISourceInput input);

    void releaseCameraFrame(ISourceInput input);

    void resetMergeFilter(MRRecordParameters parameters);

    void setSelectFilter(BasicFilter filter);

    /** Makes input the audio source; its frames go to the codecs. */
    void setSourceSound(IAudioCodecInput input);

    /** Attaches a codec to the root render and to the record commands. */
    void addCodecFilter(MomoCodec codec);

    /** Starts every attached codec (joining its room) and the audio input. */
    void startRecord(ISourceInput input);

    void startRecordWithNotJoinRoom(ISourceInput input);

    /** Stops one codec and detaches it; the audio input stops with the last codec. */
    void stopRecord(MomoCodec codec);

    void stopRecordWithNotLeaveRoom(MomoCodec codec);

    void JoinRoom(String roomId, int isResetRoom);

    void LeaveRoom();

    void addOnInfoListener(MomoEventHandler.OnInfoListener listener);

    void addOnErrorListener(MomoEventHandler.OnErrorListener listener);

    void addRecordStateListener(MomoEventHandler.OnRecordStateListener listener);

    void release();
}
