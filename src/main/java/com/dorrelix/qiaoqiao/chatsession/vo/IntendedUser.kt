/*
 * Holds a Gson-mapped record of an intended user and derives a time-left share and a source label
 * from its fields.
 */
package com.dorrelix.qiaoqiao.chatsession.vo

import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.base.user.QQUser
import com.dorrelix.qiaoqiao.base.vo.DateInfo
import java.util.concurrent.TimeUnit

/**
 * createdTime is taken as epoch seconds, so one day after creation getPercent gives 1 -
 * 86400/172800 = 0.5, and after two days it goes negative.
 */
data class IntendedUser(
    @SerializedName("meet_id") val meetId: String,
    @SerializedName("created_at") val createdTime: Double,
    @SerializedName("source") val source: String,
    @SerializedName("topic") val topic: String,
    @SerializedName("user") val user: QQUser?,
    @SerializedName("date_info") val dateInfo: DateInfo?,
) {
    // Share of the two-day window since creation that is still left
    fun getPercent() = 1f - ((System.currentTimeMillis() / 1000 - createdTime) / TimeUnit.DAYS.toSeconds(2).toDouble()).toFloat()
    /**
     * Only "match" maps to the first label; any other source gets the second.
     */
    fun getReadableSource() = if (source == "match") "遇见" else "约会"
}
