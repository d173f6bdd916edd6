package com.dorviria.pipline.MomoInterface;

import com.core.glcore.cv.FaceDetectInterface;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.input.audio.AudioInput;

import project.android.imageprocessing.GLRenderer;

/**
 * The render/codec core of a pipeline: root renderers each drawn by a MomoSurfaceRender, codecs
 * fed from the root render, and record start/stop run in order on a command thread.
 */
public interface IMomoProcessingPipeline {
    MomoSurfaceRender getRootRender();

    void addRootRenderer(GLRenderer rootInput);

    MomoSurfaceRender getRenderByFilter(GLRenderer filter);

    void addCodecFilter(MomoCodec codec);

    void startRendering(Object windowSurface);

    void startRecord(MRRecordParameters recordParams);

    void stopRecord();

    void stopRecord(MomoCodec codec);

    void setFaceDetectInterface(FaceDetectInterface faceDetectInterface);

    void setAudioWrapper(AudioInput.OnAudioFrameAvailabel audioWrapper);

    boolean prepared();

    void onDestory();
}
