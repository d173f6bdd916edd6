/*
 * The sealed base for tracked events, which carry an action and parameters.
 */
package com.dorrelix.qiaoqiao.track.vo

sealed class TrackEvent(
    open val action: String,
    open val params: Map<String, Any?>
)
