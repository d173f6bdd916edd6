/*
 * Video entry holding an id, cover and source URLs, pixel dimensions and a duration.
 */
package com.dorrelix.qiaoqiao.vo

data class QQVideo(
    val id: String,
    val coverUrl: String?,
    val width: Int,
    val height: Int,
    val duration: Int,
    val sourceUrl: String?
) {
    /**
     * A square 100x100 video gives false.
     */
    val isLandscape: Boolean
        get() = width > height
}
