// Stand-in for the maker's RTC media core (com.talvetra.mediacore), not served on any registry: only the members this project calls; it does no media work.
package com.talvetra.mediacore.audio;

/** One speaker's volume in a volume indication: uid and volume 0..1. */
public class AudioVolumeWeight {
    public int uid;
    public float volume;
}
