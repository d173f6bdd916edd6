// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.audiocore;

import android.content.Context;

/** The engine's audio device: no microphone, speaker or effect player; playEffect reports failure. */
public class MyAudioApi {
    private static final MyAudioApi sInstance = new MyAudioApi();

    public static MyAudioApi getInstance(Context context) { return sInstance; }

    public void setExternalAudioProcessCallback(ExternalAudioProcessCallback callback) {}
    public void setAudioFileMixCallback(AudioFileMixCallback callback) {}
    public void addAudioSender(Object sender) {}
    public void removeAudioSender(Object sender) {}
    public void setNsStatus(boolean enable, int level) {}
    public void startAudioFileMixing(String path, boolean loop, int cycles) {}
    public void stopAudioFileMixing() {}
    public void pauseAudioFileMix() {}
    public void resumeAudioFileMix() {}
    public void seekAudioFileTo(int pos) {}
    public void adjustAudioFileVolumeScale(float scale) {}
    public void adjustAudioSoloVolumeScale(float scale) {}
    public boolean playEffect(int soundId, String path, int publish, double volume, double pitch, boolean loop) { return false; }
    public void stopEffect(int soundId) {}
    public void pauseEffect(int soundId) {}
    public void resumeEffect(int soundId) {}
    public void pauseAllEffect() {}
    public void resumeAllEffect() {}
    public void stopAllEffect() {}
    public void setVolumeOfEffect(int soundId, double volume) {}
    public double getVolumeOfEffect(int soundId) { return 0; }
    public void setEffectsVolume(double volume) {}
    public double getEffectsVolume() { return 0; }
    public void startRecordMix(int frameSize, int sampleRate, int channels) {}
    public void stopRecordMix() {}
    public void startPlayMix(int frameSize, int sampleRate, int channels) {}
    public void stopPlayMix() {}
    public void pauseAudio() {}
    public void resumeAudio() {}
    public void enableEarsBack(boolean enable) {}
    public void setHeadsetStatus(boolean plugged) {}
    public void useHighQualityAudio(boolean enable) {}
    public int getDynamicBitrate() { return 0; }
    public long getCaptureDataSize() { return 0; }
}
