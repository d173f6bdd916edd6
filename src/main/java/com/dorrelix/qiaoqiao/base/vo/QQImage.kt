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

    fun getPreviewUrl(smallSize: Boolean = false): String? {

        if (url.isNullOrEmpty()) return url

        try {
            // Only the first successful result is cached, so a later call with a different
            // smallSize returns the earlier URL.
            if (previewUrl.isNullOrEmpty()) {
                previewUrl = if (UrlFilter.doesLarge(url)) {
                    // Case-insensitive swap, e.g. photo_L.jpg becomes photo_M.jpg, or photo_S.jpg
                    // when smallSize is true.
                    url.replace("_L.", if (smallSize) "_S." else "_M.", true)
                } else {
                    url
                }
            }
            return if (previewUrl.isNullOrEmpty()) url else previewUrl
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return url
    }

    /**
     * Square images count as not landscape.
     */
    fun isLandscape(): Boolean {
        return width > height
    }



}
