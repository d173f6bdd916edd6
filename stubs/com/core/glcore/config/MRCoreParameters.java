// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls.
package com.core.glcore.config;

/** Capture, render and encode parameters shared by the camera inputs and the codecs. */
public class MRCoreParameters {
    public boolean useCameraV2;
    public boolean isRunSimulators;
    public boolean useFakeCodec;
    public boolean manualInputHeadset;
    public boolean mEnableExternStreamMode;
    public int previewVideoWidth;
    public int previewVideoHeight;
    public int previewBufferCount;
    public int targetWidth;
    public int targetHeight;
    public int visualWidth;
    public int visualHeight;
    public int videoWidth;
    public int videoHeight;
    public int encodeWidth;
    public int encodeHeight;
    public int ExternEncodeWidth;
    public int ExternEncodeHeight;
    public int mergeCanvaWidth;
    public int mergeCanvaHeight;
    public int videoFPS;
    public int videoBitrate;
    public int externvideoBitrate;
    public int audioBitrate;
    public int audioRecoderSampleRate;
    public int audioRecoderChannelConfig;
}
