/*
 * Gson-parsed greeting counts and avatar list, mapping JSON keys newCount, lookedCount and photos
 * to renamed properties.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

data class GreetStats(
    @SerializedName("newCount")
    val newGreets: Int,
    @SerializedName("lookedCount")
    val readCount: Int,
    @SerializedName("photos")
    val avatars: List<String>?
)
