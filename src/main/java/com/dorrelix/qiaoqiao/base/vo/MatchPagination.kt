/*
 * Paging metadata mapped from snake_case JSON; total and totalPages are nullable, while the three
 * page numbers are plain Ints.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class MatchPagination(
        @SerializedName("next_page") val nextPage: Int,
        @SerializedName("per_page") val perPage: Int,
        @SerializedName("previous_page") val previousPage: Int,
        @SerializedName("total") val total: Int?,
        @SerializedName("total_pages") val totalPages: Int?
)
