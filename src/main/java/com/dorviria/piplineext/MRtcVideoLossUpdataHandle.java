/*
 * Callback pair reporting video loss, one for local and one for remote users.
 */
package com.dorviria.piplineext;

public interface MRtcVideoLossUpdataHandle {
    void onLocalRtcLoss(MRtcVideoLoss videoLoss);

    void onRemoteRtcLoss(MRtcVideoLoss videoLoss);
}
