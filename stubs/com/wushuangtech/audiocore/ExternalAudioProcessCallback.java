// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.audiocore;

/** PCM callbacks of the engine's audio capture and playback. */
public interface ExternalAudioProcessCallback {
    void onRecordPCMData(byte[] data, int length, int sampleRate, int channels, boolean isStereo);
    void onPlaybackPCMData(byte[] data, int length, int sampleRate, int channels, boolean isStereo);
    void OnRemoteAndLocalMixPCMData(byte[] data, int length, int sampleRate, int channels, boolean isStereo);
}
