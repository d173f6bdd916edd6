/*
 * Gson model holding a nullable list of sticker keyword strings.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

data class StickerKeywords(
    @SerializedName("sticker_keywords") val keywords: List<String>?
)
