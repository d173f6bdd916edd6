package com.talvetra.baseutil;

import java.nio.ByteBuffer;

/**
 * One block of PCM audio passed between the audio inputs, the mixers and the codecs: the bytes,
 * their timestamp and channel count. frameByteBuffer wraps the same bytes for readers that copy
 * out of a buffer. The audio-wrapper flag records whether the block already went through the
 * external audio wrapper (mixing), so it is not mixed twice.
 */
public class SavedFrames {
    public final ByteBuffer frameByteBuffer;
    private final byte[] frameBytesData;
    private final int frameSize;
    private final long timeStamp;
    private final int channels;
    private boolean audioWrapper = true;

    public SavedFrames(byte[] data, long timeStamp, int channels) {
        this.frameBytesData = data;
        this.frameSize = data == null ? 0 : data.length;
        this.timeStamp = timeStamp;
        this.channels = channels;
        this.frameByteBuffer = data == null ? null : ByteBuffer.wrap(data);
    }

    /** Wraps a heap buffer; its bytes from the current position to the limit are the frame. */
    public SavedFrames(ByteBuffer buffer, long timeStamp, int channels) {
        this.frameByteBuffer = buffer;
        this.frameBytesData = buffer == null ? null : buffer.array();
        this.frameSize = buffer == null ? 0 : buffer.remaining();
        this.timeStamp = timeStamp;
        this.channels = channels;
    }

    public byte[] getFrameBytesData() {
        return frameBytesData;
    }

    /** The number of bytes in the block. */
    public int getframeSize() {
        return frameSize;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getChannels() {
        return channels;
    }

    public void setAudioWrapper(boolean audioWrapper) {
        this.audioWrapper = audioWrapper;
    }

    public boolean isAudioWrapper() {
        return audioWrapper;
    }
}
