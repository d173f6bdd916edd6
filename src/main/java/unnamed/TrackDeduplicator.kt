/*
 * Drops a track event when one with the same id was accepted within windowMillis, keeping the last
 * accepted time per id in a map. Signal tracks and events without an id always pass.
 */
package unnamed

import com.dorrelix.qiaoqiao.track.vo.SignalTrackData
import com.dorrelix.qiaoqiao.track.vo.TrackData

class TrackDeduplicator(val windowMillis:Long) : TrackTransformer {

    val cache:MutableMap<String, TrackDataWrapper> by lazy { HashMap<String, TrackDataWrapper>() }

    override fun transformTrack(input: TrackData): TrackData? {
        if (input is SignalTrackData) return input

        val now = System.currentTimeMillis()
        // Falls back to an "id" entry in toMap when the id property is null.
        val key:String? = input.id ?: input.toMap()["id"] as? String
        if (key.isNullOrEmpty()) return input

        val cached = cache.get(key)
        // Example with windowMillis 1000: an event at 0 passes, the same id at 800 returns null,
        // and at 1200 it passes and resets the time. Rejected events do not refresh the time.
        if (cached == null || now - cached.timestamp > windowMillis) {
            cache.put(key, TrackDataWrapper(input, now))

            val now2:Long = System.currentTimeMillis()
            // Past 500 ids, expired entries are pruned, but entries still inside the window stay,
            // so the map can remain above 500.
            if (cache.size > 500) {
                val iter = cache.iterator()
                while (iter.hasNext()){
                    if (now2 - iter.next().value.timestamp >= windowMillis) {
                        iter.remove()
                    }
                }
            }

            return input
        }

        return null
    }

}
