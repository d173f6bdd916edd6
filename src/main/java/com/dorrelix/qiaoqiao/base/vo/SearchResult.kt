package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

/**
 * 分页的统一返回信息格式 (结果集 + 分页信息)
 */

data class SearchResult<T>(
        @SerializedName("images", alternate = [])
        val result: List<T>?,
        @SerializedName("pagination")
        val pageInfo: PageInfo?
)
