// Stand-in for the maker's RTC media core (com.talvetra.mediacore), not served on any registry: only the members this project calls.
package com.talvetra.mediacore.strinf;

/** A video resolution preset. */
public class VideoQuality {
    public int resX;
    public int resY;
}
