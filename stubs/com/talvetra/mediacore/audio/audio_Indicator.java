// Stand-in for the maker's RTC media core (com.talvetra.mediacore), not served on any registry: only the members this project calls; it does no media work.
package com.talvetra.mediacore.audio;

import com.talvetra.mediacore.coninf.MRtcAudioHandler;

/** The core's speaking-volume meter; without the native meter no indication is reported. */
public class audio_Indicator {
    public void setUserID(int userId) {}
    public void putAudioData(byte[] data) {}
    public void addMRtcAudioHandler(MRtcAudioHandler handler) {}
    public void enableAudioVolumeIndication(int interval, int smooth) {}
    public void muteAudio(boolean mute) {}
    public void release() {}
}
