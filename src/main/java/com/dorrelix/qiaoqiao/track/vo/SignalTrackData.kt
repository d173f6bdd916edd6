/*
 * A singleton TrackData that returns an empty path and an empty map, reusing one instance of each.
 */
package com.dorrelix.qiaoqiao.track.vo

object SignalTrackData : TrackData {

    private val emptyMap = emptyMap<String, Any>()
    private val emptyPath = Path("")

    override val path: Path
        get() = emptyPath

    override fun toMap(): Map<String, Any?> = emptyMap
}
