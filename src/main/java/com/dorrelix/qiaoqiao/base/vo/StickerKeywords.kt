/*
 * Wraps the keyword list; it may be null when absent.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class StickerKeywords(
    @SerializedName("sticker_keywords") val keywords: List<String>?
)
