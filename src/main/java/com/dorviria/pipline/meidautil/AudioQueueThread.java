package com.dorviria.pipline.meidautil;

import com.talvetra.baseutil.SavedFrames;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds remote playback frames ("surround" audio) until the local capture path takes them, and
 * mixes one into a captured frame. Samples are 16-bit little-endian PCM. The master level scales
 * the captured (first) input of normalize_mix.
 */
public class AudioQueueThread {
    /** At most this many frames wait; the oldest is dropped when a new one arrives. */
    private static final int MAX_FRAMES = 50;

    private final LinkedBlockingQueue<SavedFrames> surroundFrames = new LinkedBlockingQueue<>();
    private volatile float masterAudioLevel = 1.0f;

    public void putSurroundData(SavedFrames frames) {
        if (frames == null) {
            return;
        }
        while (surroundFrames.size() >= MAX_FRAMES) {
            surroundFrames.poll();
        }
        surroundFrames.offer(frames);
    }

    /** The oldest waiting frame, or null when none is waiting. */
    public SavedFrames getSurroundData() {
        return surroundFrames.poll();
    }

    public void clearSurroundFrames() {
        surroundFrames.clear();
    }

    public void setMasterAudioLevel(float level) {
        masterAudioLevel = level;
    }

    /**
     * Adds the samples of master (scaled by the master level) and slave over size bytes and clips
     * each sum to the 16-bit range. Bytes beyond the end of either input count as silence. Returns
     * null when size is not positive or both inputs are missing.
     */
    public ByteBuffer normalize_mix(byte[] master, byte[] slave, int size) {
        if (size <= 0 || (master == null && slave == null)) {
            return null;
        }
        int length = size & ~1;
        ByteBuffer out = ByteBuffer.allocate(size);
        byte[] dst = out.array();
        float level = masterAudioLevel;
        for (int i = 0; i < length; i += 2) {
            int a = sample(master, i);
            int b = sample(slave, i);
            int mixed = Math.round(a * level) + b;
            if (mixed > Short.MAX_VALUE) {
                mixed = Short.MAX_VALUE;
            } else if (mixed < Short.MIN_VALUE) {
                mixed = Short.MIN_VALUE;
            }
            dst[i] = (byte) (mixed & 0xff);
            dst[i + 1] = (byte) ((mixed >> 8) & 0xff);
        }
        return out;
    }

    private static int sample(byte[] data, int index) {
        if (data == null || index + 1 >= data.length) {
            return 0;
        }
        return (short) ((data[index] & 0xff) | (data[index + 1] << 8));
    }
}
