// Stand-in for the maker's media base library (com.talvetra.mediabase), not served on any registry: only the members this project calls.
package com.talvetra.mediabase;

/** Sampling rate, channel count and sample bits of a PCM stream. */
public class AudioParameter {
    private int samplingRate;
    private int numChannels;
    private int sampleBits;

    public void setSamplingRate(int samplingRate) { this.samplingRate = samplingRate; }
    public void setNumChannels(int numChannels) { this.numChannels = numChannels; }
    public void setSampleBits(int sampleBits) { this.sampleBits = sampleBits; }
}
