/*
 * Declares one operation that takes a single TrackEvent.
 */
package com.dorrelix.qiaoqiao.track

import com.dorrelix.qiaoqiao.track.vo.TrackEvent

interface TrackFacade {
    fun trackEvent(trackEvent: TrackEvent)
}
