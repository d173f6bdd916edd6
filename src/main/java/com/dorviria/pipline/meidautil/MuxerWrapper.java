package com.dorviria.pipline.meidautil;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Where a codec filter's encoder output goes: a file muxer (RecorderFilter) or a network pusher
 * (WeilaPushFilter). The encoder adds its tracks, then hands over extradata and samples.
 */
public interface MuxerWrapper {
    void setSoftCodec(boolean enable);
    int addMediaTrack(MediaFormat format, int t);
    boolean isStarting();
    void startMuxing();
    void stopMuxing();
    boolean writeSampleData(int mTrackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo);
    void writeExternSoftVideoSample(ByteBuffer inputBuffer);
    boolean writeSoftVideoSample(ByteBuffer inputBuffer);
    void prepared(int delayMS);
    String getCurStringInfo();
    boolean writeAudioExtradata(ByteBuffer header, long curts);
    boolean writeVideoExtradata(ByteBuffer header, long curts);
    boolean writeSoftAudioSample(ByteBuffer buffer);
    void writeExternVideoExtradata(ByteBuffer byteBuffer, long curtss);
}
