/*
 * Wraps an event name and its data in an envelope map for the report/ path.
 */
package com.dorrelix.qiaoqiao.track.vo

class TrackDataImpl(
    private val eventName: String,
    private val data: Map<String, Any?>
) : TrackData {

    override val path: Path
        get() = Path("report/")

    /**
     * The timestamp is read when toMap is called and is in whole seconds, so 12345678 ms becomes
     * 12345.
     */
    override fun toMap(): Map<String, Any?> = mapOf(
        "event_name" to eventName,
        "event_timestamp" to System.currentTimeMillis().div(1000).toInt(),
        "data" to data
    )
}
