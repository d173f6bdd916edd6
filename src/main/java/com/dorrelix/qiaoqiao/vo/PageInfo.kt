/*
 * Gson model of one result page's pagination: item count, offset, total item count and total
 * pages.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

data class PageInfo(
    @SerializedName("count") val count: Int,
    @SerializedName("offset") val offset: Int,
    @SerializedName("total_count") val totalCount: Int,
    @SerializedName("total_page") val totalPage: Int
)
