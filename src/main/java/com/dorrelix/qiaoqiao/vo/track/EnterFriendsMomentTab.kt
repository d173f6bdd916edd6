/*
 * Tracking event for entering the friends posts tab under square; its payload map is always empty.
 */
package com.dorrelix.qiaoqiao.vo.track

import com.dorrelix.qiaoqiao.track.vo.Path
import com.dorrelix.qiaoqiao.track.vo.TrackData

class EnterFriendsMomentTab : TrackData {
    override val path = Path("report/square/post/friends/enter")

    override fun toMap(): Map<String, Any> {
        return emptyMap()
    }
}
