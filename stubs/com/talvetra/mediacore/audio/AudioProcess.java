// Stand-in for the maker's RTC media core (com.talvetra.mediacore), not served on any registry: only the members this project calls; it does no media work.
package com.talvetra.mediacore.audio;

import com.talvetra.baseutil.SavedFrames;

/** The core's surround-audio mixer; here frames handed to it are dropped. */
public class AudioProcess {
    public void putSurroundExtraData2(SavedFrames frames) {}
    public void clearSurroundExtraFrames() {}
    public void clearSurroundExtraFrames2() {}
}
