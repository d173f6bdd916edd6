/*
 * Sends tracking payloads through QQTrackApi and exposes each outcome as LiveData. Each call
 * creates a fresh MutableLiveData, enqueues the request asynchronously with a TrackResultCallback
 * bound to it, and returns the LiveData at once. The result arrives later through postValue, so a
 * caller must observe the returned LiveData to see it.
 */
package com.dorrelix.qiaoqiao.track.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.track.TrackRepoIn
import com.dorrelix.qiaoqiao.track.TrackerResult
import com.dorrelix.qiaoqiao.track.api.QQTrackApi
import com.dorrelix.qiaoqiao.track.api.TrackResultCallback
import com.dorrelix.qiaoqiao.track.vo.StickerTrack
import com.dorrelix.qiaoqiao.track.vo.TrackData

class TrackerRepoImpl(
    private val trackApi: QQTrackApi,
) : TrackRepoIn {
    companion object {
        /**
         * Relative path, so Retrofit resolves it against its configured base URL.
         */
        private const val PATH_STICKER = "report/sticker/usage"
    }

    override fun trackSticker(stickerTrack: StickerTrack): LiveData<TrackerResult<Boolean>> {
        val liveData = MutableLiveData<TrackerResult<Boolean>>()
        trackApi
            .post(PATH_STICKER, stickerTrack.toMap())
            .enqueue(TrackResultCallback(liveData))
        return liveData
    }

    override fun track(trackData: TrackData): LiveData<TrackerResult<Boolean>> {
        val liveData = MutableLiveData<TrackerResult<Boolean>>()
        trackApi
            .post(trackData.path.pathToServer, trackData.toMap())
            .enqueue(TrackResultCallback(liveData))
        return liveData
    }
}
