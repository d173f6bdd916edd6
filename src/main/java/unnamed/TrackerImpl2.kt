package unnamed

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.track.vo.SignalTrackData
import com.dorrelix.qiaoqiao.track.vo.StickerTrack
import com.dorrelix.qiaoqiao.track.vo.TrackData
import com.dorrelix.qiaoqiao.track.vo.TrackerResult
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * A batching tracker whose batches also leave on time: every intervalMillis the scheduler hands
 * the inner tracker a SignalTrackData, which lets its batcher send events that have waited a full
 * interval even when no new event comes. Events and signals reach the inner tracker one at a time,
 * since its batcher keeps plain lists.
 */
class TrackerImpl2(
    private val intervalMillis: Long,
    private val scheduler: ScheduledExecutorService,
    private val tracker: TrackerImpl
) : TrackerDataSource {

    init {
        scheduler.scheduleWithFixedDelay({
            try {
                trackData(SignalTrackData)
            } catch (e: Exception) {
                // A failed flush must not end the timer.
                e.printStackTrace()
            }
        }, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS)
    }

    override fun trackData(data: TrackData): LiveData<TrackerResult<Boolean>> {
        synchronized(tracker) {
            return tracker.trackData(data)
        }
    }

    override fun trackSticker(track: StickerTrack): LiveData<TrackerResult<Boolean>> {
        synchronized(tracker) {
            return tracker.trackSticker(track)
        }
    }
}
