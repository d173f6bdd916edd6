/*
 * Tracking event for entering the nearby posts tab under square; its payload map is always empty.
 */
package com.dorrelix.qiaoqiao.vo.track

import com.dorrelix.qiaoqiao.track.vo.Path
import com.dorrelix.qiaoqiao.track.vo.TrackData

class EnterNearbyMomentTab : TrackData {
    override val path = Path("report/square/post/nearby/enter")

    override fun toMap(): Map<String, Any> {
        return emptyMap()
    }
}
