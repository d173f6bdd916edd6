// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.util.fft;

/** Records the microphone for spectrum stickers; there is no microphone here, so it records nothing. */
public class AudioRecordThread {
    public AudioRecordThread(Object source, Object callback, int bufferSize) {}

    public void setSoundInputFilter(Object soundInput) {}
    public void start() {}
    public void stopThread() {}
}
