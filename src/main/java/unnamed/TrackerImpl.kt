/*
 * Tracks an event by passing it through a filter, then a processor that rebuilds it, and finally
 * the repository; either of the first two stages may stop it early.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.track.vo.StickerTrack
import com.dorrelix.qiaoqiao.track.vo.TrackData
import com.dorrelix.qiaoqiao.track.vo.TrackerResult

/**
 * 埋点接口实现
 */
class TrackerImpl(
    dataFilterIn: TrackTransformer,
    dataProcessorIn: TrackDataTransformer,
    dataRepoIn: TrackerDataSource
) : TrackerDataSource {

    private val dataFilter = dataFilterIn
    private val dataProcessor = dataProcessorIn
    private val dataRepo = dataRepoIn

    /**
     * One instance serves all calls, so observers of an earlier call also receive later posts.
     */
    private val result = MutableLiveData<TrackerResult<Boolean>>()

    override fun trackData(trackData: TrackData): LiveData<TrackerResult<Boolean>> {
        //拦截
        val transformedData = dataFilter.transformTrack(trackData)
        // Early exits post "nothing" and return the shared result; postValue delivers the value
        // asynchronously on the main thread.
        if (transformedData == null) {
            //没有数据返回,则返回空
            result.postValue(TrackerResult.nothing())
            return result
        }
        //组装数据
        val recombinedData = dataProcessor.transform(transformedData)
        if (recombinedData == null || recombinedData.toMap().isEmpty()) {
            result.postValue(TrackerResult.nothing())
            return result
        }
        // Only here is the repository's own LiveData returned instead of result.
        return dataRepo.trackData(recombinedData)
    }

    override fun trackSticker(stickerTrack: StickerTrack): LiveData<TrackerResult<Boolean>> {
        return dataRepo.trackSticker(stickerTrack)
    }
}
