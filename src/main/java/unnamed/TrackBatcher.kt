/*
 * Buffers tracking events and returns them as one TrackDataSet once intervalMillis has passed or
 * maxEvents is reached; otherwise it returns null. SignalTrackData adds no event but can still
 * trigger a time-based flush. The set's path comes from the last added event. The payload map is
 * reused, so each flush overwrites its events and extras keys.
 */
package unnamed

import com.dorrelix.qiaoqiao.track.vo.SignalTrackData
import com.dorrelix.qiaoqiao.track.vo.TrackData
import com.dorrelix.qiaoqiao.track.vo.TrackDataSet

class TrackBatcher constructor(
    private val maxEvents: Int,
    private val intervalMillis: Long,
    private val extras: Map<String, Any>
) : TrackDataTransformer {
    private var path = ""
    private val events = mutableListOf<Map<String, Any?>>()
    private val payload = mutableMapOf<String, Any>()
    private var lastFlushTime: Long = 0L
    override fun transform(input: TrackData): TrackData? {
        if (input != SignalTrackData) {
            events.add(input.toMap())
            path = input.path.pathToServer
        }
        // The interval timer starts at the first call, not at construction.
        if (lastFlushTime == 0L) lastFlushTime = System.currentTimeMillis()
        val needFlush = System.currentTimeMillis() - lastFlushTime >= intervalMillis
                || events.size >= maxEvents
        // Nothing is emitted while the buffer is empty, even when the interval has passed. The
        // timer then keeps running until the next event arrives.
        if (needFlush && events.isNotEmpty()) {
            payload["events"] = events.toList()
            payload.putAll(extras)
            val result = TrackDataSet(payload, path)
            lastFlushTime = System.currentTimeMillis()
            events.clear()
            return result
        }
        return null
    }
}
