/*
 * Callback pair for local sending and remote receiving statistics updates.
 */
package com.dorviria.piplineext;

public interface MRtcLocalRemoteUpdataHandle {

    void onLocalRtcStats(MLocalRtcStats stats);

    void onRemoteRtcStats(MRemoteRtcStats stats);
}
