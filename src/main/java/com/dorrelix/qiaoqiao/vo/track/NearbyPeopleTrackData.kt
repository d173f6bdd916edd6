/*
 * Tracking event for actions on nearby people; toMap returns the constructor's map itself as the
 * payload.
 */
package com.dorrelix.qiaoqiao.vo.track

import com.dorrelix.qiaoqiao.track.vo.Path
import com.dorrelix.qiaoqiao.track.vo.TrackData

class NearbyPeopleTrackData(private val map: Map<String, Any>) : TrackData {
    companion object {
        /**
         * These are action type values for callers' maps; this class never inserts them itself.
         */
        const val TYPE_PULL_DOWN_TOP = "pull_down_top"
        const val TYPE_SLIDE_UP = "slide_up"
        const val TYPE_CLICK = "click"
    }

    override val path = Path("report/square/people/action")

    override fun toMap(): Map<String, Any> {
        return map
    }
}
