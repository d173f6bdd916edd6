/*
 * Mutable holder of push stream settings, preset to 15 fps at 528x960 with mono 44100 Hz audio;
 * toString prints the numbers in field order with url last.
 */
package com.talvetra.momomediaext.utils;

public class MMLiveMediaConfig {
    public String url;
    public int videoFPS = 15;
    public int encodeWidth = 528;
    public int encodeHeight = 960;
    public int videoBitRate = 800000;
    public int audioBitrate = 64000;
    public int audioSampleRate = 44100;
    public int audioChannels = 1;

    @Override
    public String toString() {
        return "<" + videoFPS + "," + encodeWidth + ","
                + encodeHeight + "," + videoBitRate
                + "," + audioBitrate + "," + audioSampleRate
                + "," + audioChannels + "," + url + ">";
    }
}
