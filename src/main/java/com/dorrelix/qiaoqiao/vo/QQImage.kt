/*
 * Gson image model used as an adapter item, holding size fields and a preview URL that is built
 * lazily and cached per size flag.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.utils.AppUrlUtil

data class QQImage(

    @SerializedName("url") val url: String?,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    val description: String?,
    @SerializedName("size") val size: Int

) : BaseAdapterItem {

    // 尝试第一次生成后就会 cache
    private var previewUrl: String? = null
    private var smallPreviewUrl: String? = null

    /**
     * The result is cached separately for each smallSize value.
     */
    fun getPreviewUrl(smallSize: Boolean = false): String? {
        // A null or empty url is returned as is, so no preview is generated.
        if (url.isNullOrEmpty()) {
            return url
        }
        return try {
            var cached = if (smallSize) smallPreviewUrl else previewUrl
            // An empty generated value does not count as cached, so it is generated again on the
            // next call.
            if (cached.isNullOrEmpty()) {
                cached = AppUrlUtil.generateSmallImageUrl(url, smallSize)
                if (smallSize) smallPreviewUrl = cached else previewUrl = cached
            }
            if (cached.isNullOrEmpty().not()) {
                cached
            } else {
                url
            }
        } catch (e: Exception) {
            e.printStackTrace()
            url
        }
    }

    /**
     * Square images, where width equals height, count as not landscape.
     */
    fun isLandscape(): Boolean {
        return width > height
    }

}
