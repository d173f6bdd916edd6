/*
 * Image model from Gson that also serves as a ListItem. It derives smaller preview URLs from the
 * original URL and caches one result for each preview size.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName
import unnamed.ListItem
import unnamed.UrlFilter

/**
 * 图片信息
 */
data class QQImage(
        @SerializedName("url")
        val url: String?,   // 原图地址
        @SerializedName("width")
        val width: Int,     // 原图宽度
        @SerializedName("height")
        val height: Int,    // 原图高度
        val description: String?,
        @SerializedName("size")
        val size: Int
) : ListItem {

    private var previewUrl: String? = null
    private var smallPreviewUrl: String? = null

    /**
     * When UrlFilter.doesLarge accepts the URL, "_L." is replaced without regard to case, so
     * "a_L.jpg" gives "a_S.jpg" for small previews and "a_M.jpg" otherwise. Other URLs are used as
     * they are.
     */
    fun getPreviewUrl(smallSize: Boolean = false): String? {

        // A null or empty url is returned unchanged and nothing is cached.
        if (url.isNullOrEmpty()) return url

        try {
            // The result is cached separately for each smallSize value.
            var cached = if (smallSize) smallPreviewUrl else previewUrl
            if (cached.isNullOrEmpty()) {
                cached = if (UrlFilter.doesLarge(url)) {
                    url.replace("_L.", if (smallSize) "_S." else "_M.", true)
                } else {
                    url
                }
                if (smallSize) smallPreviewUrl = cached else previewUrl = cached
            }
            return if (cached.isNullOrEmpty()) url else cached
        } catch (e: Exception) {
            // Any failure falls through to returning the original url.
            e.printStackTrace()
        }

        return url
    }

    fun isLandscape(): Boolean {
        // Square images count as not landscape.
        return width > height
    }



}
