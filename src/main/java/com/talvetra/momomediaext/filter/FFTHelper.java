/*
 * Turns a buffer of 16-bit little-endian PCM into 256 log-scaled frequency levels packed into 1024
 * bytes. getFreqByFFT decodes samples with byteToShortArray, normalises and windows them, runs the
 * supplied FFT forward, and reads the first 256 bands back. The static mAccuracy sets both the
 * sample cap and the FFT input length.
 */
package com.talvetra.momomediaext.filter;

import com.dorviria.mcamera.util.fft.FFT;

public class FFTHelper {
    /**
     * Public and mutable, so changing it resizes the input and window for every later call.
     */
    public static int mAccuracy = 512;

    public static byte[] getFreqByFFT(FFT fft, byte[] buf) {
        // Example: 2048 bytes give 1024 samples, capped to 512; 200 bytes give 100 samples,
        // leaving input[100..511] zero.
        short[] data = byteToShortArray(buf, buf.length / 2 > mAccuracy ? mAccuracy : buf.length / 2);

        float[] input = new float[mAccuracy];
        float max = 0;

        for (int i = 0; i < data.length; i++) {
            input[i] = (float) data[i] / (float) Short.MAX_VALUE;
        }

        // Taper the samples symmetrically around the centre before the transform
        for (int i = 0; i < mAccuracy / 2; i++) {
            // With mAccuracy 512 the weight is 1.0 at i=0, 0.5 at i=128 and close to 0 at i=255.
            float hamm = (float) ((0.5 + 0.5 * Math.cos(i * Math.PI / (mAccuracy / 2))));
            if (i > mAccuracy / 2) {
                hamm = 0;
            }

            input[mAccuracy / 2 + i] *= hamm;
            input[mAccuracy / 2 - i] *= hamm;
        }

        // The loop reaches index 1 at most, so index 0 is cleared here directly.
        input[0] = 0;

        fft.forward(input);

        float fft2[] = new float[fft.specSize()];
        int hz_band[] = new int[fft.specSize()];

        for (int i = 0; i < fft.specSize(); i++) {
            fft2[i] = (float) Math.log10(fft.getBand(i) + 1);
            // With 512 points each bin spans 44100/512, about 86.13 Hz, so bin 3 maps to 258.
            hz_band[i] = Math.round(i * (44100 / (float) mAccuracy));

            if (fft.getBand(i) > max) {
                max = fft.getBand(i);
            }
        }

        try {
            byte[] result = new byte[1024];

            // Each level is clamped to 255 and stored as a little-endian int
            for (int i = 0; i < 1; ++i) {
                for (int j = 0; j < 256; ++j) {
                    // Levels are log10(band+1)*100, so a band of 9 gives 100 and a band of 999
                    // gives 300, clamped to 255; fewer than 256 bands makes this index throw, and
                    // the catch returns null.
                    int t = (int) (fft2[i * 256 + j] * 100.0f);
                    if (t > 255.0f) {
                        t = 255;
                    } else {
                        t = (int) t;
                    }

                    result[i * 1024 + j * 4] = (byte)(t & 0xFF);
                    result[i * 1024 + j * 4 + 1] = (byte)((t >> 8)  &  0xFF);
                    result[i * 1024 + j * 4 + 2] = (byte)((t >> 16)  &  0xFF);
                    result[i * 1024 + j * 4 + 3] = (byte)((t >> 24)  &  0xFF);
                }
            }

            return result;
        } catch (Exception e) {
        }

        return null;
    }

    private static short[] byteToShortArray(byte[] data, int items) {
        short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);

        return retVal;
    }

}
