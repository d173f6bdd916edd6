// Stand-in for the maker's RTC media core (com.talvetra.mediacore), not served on any registry: only the members this project calls; it does no media work.
package com.talvetra.mediacore.coninf;

public interface MRtcChannelHandler {
    void onRequestChannelKey();
    void onStreamMessage(int uid, int streamId, byte[] data);
    void onStreamMessageError(int uid, int streamId, int code, int missed, int cached);
}
