/*
 * Gson model for a paged list payload: the items, a pagination block and a list id. The item list
 * is read from whichever of "dates", "items" or "list_info" the JSON carries. @Keep stops
 * shrinking from renaming the fields that Gson reads by reflection.
 */
package com.dorrelix.qiaoqiao.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class QQApiPagedData<T>(
    @SerializedName(value = "dates", alternate = ["items", "list_info"])
    val dataSet: List<T>?,
    @SerializedName("pagination")
    val pageInfo: Page?,
    @SerializedName("list_id")
    val listId: String?
){
    /**
     * Supports both page numbers and cursor ids. Gson builds this class without running its
     * constructor, so a missing per_page gives pageSize 0 and nextPage's default is not applied.
     */
    @Keep
    data class Page(
        @SerializedName("previous_page")
        val prePage: Int?,
        @SerializedName("next_page")
        val nextPage: Int? = null,
        @SerializedName("per_page")
        val pageSize: Int,
        @SerializedName("total_pages")
        val totalPages: Int?,
        @SerializedName("total")
        val totalCount: Long?,
        @SerializedName("next_cursor_id")
        val nextCursorId: String?,
        @SerializedName("previous_cursor_id")
        val preCursorId: String?
    )
}
