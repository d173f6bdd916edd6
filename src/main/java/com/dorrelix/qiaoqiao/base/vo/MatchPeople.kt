/*
 * Gson-mapped page of match results: list id, pagination, matched people and the "left_times"
 * count.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class MatchPeople(
    @SerializedName("list_id")
    val listId : String?,
    @SerializedName("pagination")
    val pagination: MatchPagination?,
    @SerializedName("people")
    val peoples : List<PeopleData>?,
    @SerializedName("left_times")
    val leftTimes : Int
)
