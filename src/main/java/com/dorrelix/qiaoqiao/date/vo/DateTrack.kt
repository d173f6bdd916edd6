/*
 * Wraps a prebuilt data map as `TrackData` for one date, sent to the fixed path "v3/date/view".
 */
package com.dorrelix.qiaoqiao.date.vo

import com.dorrelix.qiaoqiao.track.vo.Path
import com.dorrelix.qiaoqiao.track.vo.TrackData

data class DateTrack(
    private val data: Map<String, Any?>,
    val dateId: String
) : TrackData {
    override val id: String? get() = dateId

    override val path: Path get() = Path("v3/date/view")

    /**
     * Returns the constructor map as it stands, without adding `dateId`.
     */
    override fun toMap(): Map<String, Any?> = data
}
