// Stand-in for Tencent's live-room RTC SDK (com.tencent.iliveroom/adapter), not served on Maven: only the members this project calls; no Tencent engine is present.
package com.tencent.adapter;

/** One speaker's volume. */
public class TXIAudioVolumeInfo {
    public long userId;
    public float volume;
}
