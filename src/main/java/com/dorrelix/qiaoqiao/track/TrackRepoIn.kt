/*
 * Declares sticker and general tracking calls, each answering with LiveData of a Boolean
 * TrackerResult.
 */
package com.dorrelix.qiaoqiao.track

import androidx.lifecycle.LiveData

import com.dorrelix.qiaoqiao.track.vo.StickerTrack
import com.dorrelix.qiaoqiao.track.vo.TrackData

interface TrackRepoIn {
    fun trackSticker(stickerTrack: StickerTrack): LiveData<TrackerResult<Boolean>>
    fun track(trackData: TrackData): LiveData<TrackerResult<Boolean>>
}
