/*
 * Adapts a map and path string built by the caller to TrackData. Both are var, so they can be
 * reassigned later.
 */
package com.dorrelix.qiaoqiao.track.vo

class TrackDataSet(
    var map: Map<String, Any?>,
    var pathStr: String
) : TrackData {

    override val path: Path
        get() = Path(pathStr)

    override fun toMap(): Map<String, Any?> = map
}
