/*
 * The favored state of one moment plus its thumb_up_count; only count has an explicit JSON key.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

data class FavorResult(
        val momentId: String,
        val isFavored: Boolean,
        @SerializedName("thumb_up_count") val count: Int
)
