// Stand-in for the maker's RTC media core (com.talvetra.mediacore), not served on any registry: only the members this project calls; it does no media work.
package com.talvetra.mediacore.coninf;

public interface MRtcReceiveSeiHandler {
    void OnReceiveH264Sei(byte[] sei, long uid, String tag);
}
