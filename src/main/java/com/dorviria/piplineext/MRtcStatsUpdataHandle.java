/*
 * Callback for statistics updates and for notice of an interrupted connection.
 */
package com.dorviria.piplineext;

public interface MRtcStatsUpdataHandle {

    void onRtcStats(MRtcStats smoothStats);

    void onConnectionInterrupted();
}
