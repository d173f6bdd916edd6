// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.util.fft;

/** A spectrum analyser; with no input every band is 0. */
public class FFT {
    private final float[] bands = new float[0];

    public void forward(float[] samples) {}
    public int specSize() { return bands.length; }
    public float getBand(int index) { return 0f; }
}
