/*
 * Tracking event for entering the me tab; it sends the count under the key heartbeat_num.
 */
package com.dorrelix.qiaoqiao.vo.track

import com.dorrelix.qiaoqiao.track.vo.Path
import com.dorrelix.qiaoqiao.track.vo.TrackData

data class EnterMeTab(val count: Int) : TrackData {
    override val path = Path("report/me/enter")

    override fun toMap(): Map<String, Any> = mapOf("heartbeat_num" to count)
}
