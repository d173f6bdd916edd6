/*
 * The contract for reportable data: a target path and a flat map, with an id that defaults to
 * null.
 */
package com.dorrelix.qiaoqiao.track.vo

interface TrackData {

    val id: String?
        get() = null

    val path: Path

    fun toMap(): Map<String, Any?>
}
