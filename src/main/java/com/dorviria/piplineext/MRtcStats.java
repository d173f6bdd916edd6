package com.dorviria.piplineext;

/** Bytes a pusher sent and received since the previous statistics report. */
public class MRtcStats {
    public int txBytes;
    public int rxBytes;
}
