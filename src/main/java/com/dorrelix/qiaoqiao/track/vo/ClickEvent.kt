/*
 * A click-type TrackEvent holding an action name and its parameters, empty by default.
 */
package com.dorrelix.qiaoqiao.track.vo

class ClickEvent(
    action: String,
    params: Map<String, Any?> = emptyMap()
) : TrackEvent(action, params)
