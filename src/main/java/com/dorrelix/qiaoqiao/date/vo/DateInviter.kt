/*
 * Describes a date's creator as parsed by Gson, with JSON keys mapped onto user-prefixed property
 * names.
 */
package com.dorrelix.qiaoqiao.date.vo

import com.google.gson.annotations.SerializedName

data class DateInviter(
        @SerializedName("id") val userId: Int,
        @SerializedName("user_nickname") val userName: String?,
        @SerializedName("age") val userAge: Int,
        @SerializedName("avatar") val userAvatar: String?,
        @SerializedName("gender") val gender: Int
)
