/*
 * Sends tracking payloads to a server with the API's post call and reports each outcome through a
 * new LiveData per request. Each call is enqueued asynchronously with a TrackerUploadCallback
 * holding that LiveData, and the LiveData is returned before the request completes. Data tracking
 * takes its endpoint from the payload's path, while sticker tracking uses a fixed endpoint.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.track.api.QQTrackApi
import com.dorrelix.qiaoqiao.track.vo.StickerTrack
import com.dorrelix.qiaoqiao.track.vo.TrackData
import com.dorrelix.qiaoqiao.track.vo.TrackerResult

class TrackRepository(private val trackApi: QQTrackApi) : TrackerDataSource {
    override fun trackData(trackData: TrackData): LiveData<TrackerResult<Boolean>> {
        val tracker = MutableLiveData<TrackerResult<Boolean>>()
        val call = trackApi.post(trackData.path.pathToServer, trackData.toMap())
        call.enqueue(TrackerUploadCallback(tracker))
        return tracker
    }

    override fun trackSticker(stickerTrack: StickerTrack): LiveData<TrackerResult<Boolean>> {
        val tracker = MutableLiveData<TrackerResult<Boolean>>()
        val call = trackApi.post("report/sticker/usage", stickerTrack.toMap())
        call.enqueue(TrackerUploadCallback(tracker))
        return tracker
    }
}
