/*
 * Image message payload whose source falls back to SOURCE_WESHINE when a Kotlin caller omits it.
 */
package com.dorrelix.qiaoqiao.base.vo

data class ImageBody(
        val src: String?,
        val width: Int,
        val height: Int,
        val mime: String?,
        val size: Double,
        val source: String? = SOURCE_WESHINE
) : MessageBody("image") {
    companion object {
        const val SOURCE_WESHINE = "weshine"
    }
}
