/*
 * Generic Gson wrapper that pairs the list under key images with its pagination info.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

data class SearchResult<T>(
    @SerializedName(value = "images", alternate = []) val result: List<T>?,
    @SerializedName("pagination") val pageInfo: PageInfo?
)
