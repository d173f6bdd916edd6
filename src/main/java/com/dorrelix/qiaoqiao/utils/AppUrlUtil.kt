package com.dorrelix.qiaoqiao.utils

import unnamed.UrlFilter

object AppUrlUtil {
    /**
     * A large image url (name ending _L.) is turned into its medium (_M.) or, with smallSize, its
     * small (_S.) version; other urls are returned unchanged.
     */
    @JvmStatic
    fun generateSmallImageUrl(url: String, smallSize: Boolean): String =
        if (UrlFilter.doesLarge(url)) url.replace("_L.", if (smallSize) "_S." else "_M.", true) else url
}
