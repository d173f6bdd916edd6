/*
 * Wraps another OnClickActionListener so that each avatar or item click first sends a tracking
 * event with action "click" and the current screenId. It then forwards the same call to the
 * wrapped listener.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import com.dorrelix.qiaoqiao.track.QQTracker
import com.dorrelix.qiaoqiao.vo.NearbyPeople
import com.dorrelix.qiaoqiao.vo.track.NearbyPeopleTrackData

class NearbyViewClickTrackListener(private val listener: NearbyView.OnClickActionListener) :
        NearbyView.OnClickActionListener {

    /**
     * Sent as screen_id in every event; it stays empty until the caller sets it.
     */
    var screenId = ""

    override fun onNearbyViewClicked(nearbyPeople: NearbyPeople) {
        trackNearbyUV("click")
        listener.onNearbyViewClicked(nearbyPeople)
    }

    fun trackNearbyUV(type: String) {
        QQTracker.get().track(NearbyPeopleTrackData(mapOf(
                "screen_id" to screenId,
                "action" to type
        )))
    }

    override fun onUserAvatarClicked(nearbyPeople: NearbyPeople) {
        trackNearbyUV("click")
        listener.onUserAvatarClicked(nearbyPeople)
    }
}
