package unnamed

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.track.vo.StickerTrack
import com.dorrelix.qiaoqiao.track.vo.TrackData
import com.dorrelix.qiaoqiao.track.vo.TrackerResult

/**
 * 插码数据统计
 */
interface TrackerDataSource {

    /**
     * 插码统计
     */
    fun trackData(data: TrackData): LiveData<TrackerResult<Boolean>>

    /**
     * 贴纸(表情)插码统计
     */
    fun trackSticker(track: StickerTrack): LiveData<TrackerResult<Boolean>>
}
