// Stand-in for the maker's RTC media core (com.talvetra.mediacore), not served on any registry: only the members this project calls; it does no media work.
package com.talvetra.mediacore.coninf;

import com.talvetra.mediacore.audio.AudioVolumeWeight;

public interface MRtcAudioHandlerEx {
    void onAudioVolumeIndication(AudioVolumeWeight[] speakers, int totalVolume);
}
