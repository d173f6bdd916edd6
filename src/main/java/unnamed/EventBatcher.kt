package unnamed

import com.dorrelix.qiaoqiao.track.vo.SignalTrackData
import com.dorrelix.qiaoqiao.track.vo.TrackData
import com.dorrelix.qiaoqiao.track.vo.TrackDataSet

/**
 * Batches incoming track data into a [TrackDataSet].
 */
internal class EventBatcher(
    private val batchSize: Int,
    private val maxDelayMillis: Long
) : TrackDataTransformer {

    private var startTime = 0L
    var events = mutableListOf<Map<String, Any?>>()
    var extras: MutableMap<String, Any> = hashMapOf()
    var path: String = ""

    override fun transform(input: TrackData): TrackData? {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }
        // The signal adds no event; it only triggers the flush check below.
        if (input != SignalTrackData) {
            events.add(input.toMap())
            path = input.path.pathToServer
        }
        // Flush once maxDelayMillis has passed or batchSize events are queued, but never emit an empty
        // batch.
        if (((System.currentTimeMillis() - startTime < maxDelayMillis)
                && events.size < batchSize)
            || events.isEmpty()
        ) {
            if (input == SignalTrackData) {
                // 只重置批量提交时间
                startTime = System.currentTimeMillis()
            }
            return null
        }

        // The events are cleared below, so the batch needs its own copy.
        extras["events"] = events.toList() // clone is required

        val data = TrackDataSet(extras, path)

        startTime = System.currentTimeMillis()
        events.clear()

        return data
    }
}
