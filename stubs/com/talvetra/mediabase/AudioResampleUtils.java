// Stand-in for the maker's media base library (com.talvetra.mediabase), not served on any registry: only the members this project calls.
package com.talvetra.mediabase;

import java.nio.ByteBuffer;

/** The native PCM resampler; there is none here, so init fails (-1) and nothing is resampled. */
public class AudioResampleUtils {
    public int initResampleInfo(int srcRate, int srcChannels, int srcBits, int dstRate, int dstChannels, int dstBits) { return -1; }
    public ByteBuffer resamplePcmData(byte[] data, int length) { return null; }
}
