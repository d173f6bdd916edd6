/*
 * TrackFacade implementation whose trackEvent returns without using the event.
 */
package com.dorrelix.qiaoqiao.track.impl

import com.dorrelix.qiaoqiao.track.TrackFacade
import com.dorrelix.qiaoqiao.track.vo.TrackEvent

class TrackEventAggregator : TrackFacade {

    override fun trackEvent(trackEvent: TrackEvent) {
    }
}
