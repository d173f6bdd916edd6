/*
 * Forwards all TrackData members to the wrapped object while carrying an extra timestamp.
 */
package unnamed

import com.dorrelix.qiaoqiao.track.vo.Path
import com.dorrelix.qiaoqiao.track.vo.TrackData

class TrackDataWrapper(private val realData: TrackData, val timestamp: Long) : TrackData {
    override val id: String?
        get() = realData.id
    override val path: Path
        get() = realData.path

    /**
     * The timestamp is not added to this map.
     */
    override fun toMap(): Map<String, Any?> {
        return realData.toMap()
    }
}
