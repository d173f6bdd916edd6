/*
 * Paging counts parsed by Gson, each field bound to the snake_case JSON key in its annotation.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class PageInfo(
    @SerializedName("count")
    val count: Int,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("total_count")
    val totalCount: Int,
    @SerializedName("total_page")
    val totalPage: Int
)
