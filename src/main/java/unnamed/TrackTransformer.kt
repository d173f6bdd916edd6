/*
 * Maps one TrackData to another, or to null.
 */
package unnamed

import com.dorrelix.qiaoqiao.track.vo.TrackData

interface TrackTransformer {
    fun transformTrack(trackData: TrackData): TrackData?
}
