/*
 * Nearby-person card parsed from JSON, which works out online status and a "location·time" label
 * from last_active_at. Both online checks share _lastActiveTimeStamp, which is parsed lazily.
 * locAndPublishTime caches its relative-time text in _formattedPublishTime. A cache value that is
 * non-positive, null or empty counts as not yet computed.
 */
package com.dorrelix.qiaoqiao.vo

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.module.user.QQUser
import com.dorrelix.qiaoqiao.base.vo.ExtEntity

import java.util.Date

import unnamed.DateUtils

/**
 * 附近的人卡片 对象
 */
@Keep
data class NearbyPeople(
        @SerializedName("card_detail") val cardDetails: CardDetails?,
        @SerializedName("card_type") val cardType: Int,
        @SerializedName("description") val description: String?,
        @SerializedName("is_heart") val isHeart: Boolean,
        @SerializedName("last_active_at") val lastActiveTime: String?,
        @SerializedName("location") val location: String?,
        @SerializedName("people_detail") val peopleDetails: QQUser?
) : ExtEntity(), BaseAdapterItem {

    /**
     * Values for cardType.
     */
    companion object {
        const val TYPE_LIFE_IMAGE = 1
        const val TYPE_TAGS = 2
        const val TYPE_PROFILE = 3
    }

    /**
     * 距离最后一次活跃时间到 系统时间超过 30 分钟, 则认为是不在线
     * @return true, 在线
     * @return false , 不在线
     * */
    fun isOnlineForReport(): Boolean {
        // The parse repeats on each call until it yields a positive time. A null lastActiveTime is
        // parsed as an empty string.
        if (_lastActiveTimeStamp <= 0L) {
            _lastActiveTimeStamp = DateUtils.parseIsoTime(lastActiveTime ?: "")
        }
        if (_lastActiveTimeStamp <= 0L) return false
        // 1800 * 1000 = 1,800,000 ms, which is 30 minutes.
        return Date().time - _lastActiveTimeStamp <= 1800 * 1000
    }

    // 最后活跃时间在 3 分钟之内才认为在线
    fun isRealOnline(): Boolean {
        if (_lastActiveTimeStamp <= 0L) {
            _lastActiveTimeStamp = DateUtils.parseIsoTime(lastActiveTime ?: "")
        }

        if (_lastActiveTimeStamp <= 0L) return false

        // 180,000 ms is 3 minutes.
        return Date().time - _lastActiveTimeStamp <= 180 * 1000
    }

    fun locAndPublishTime(): String {

        if (_formattedPublishTime.isNullOrEmpty()) {
            val pubTimeStr = try {
                // If lastActiveTime is null, the !! throws, and the catch turns that into "未知时间".
                val pubTime_MM = DateUtils.run { lastActiveTime!!.asMillisFromISO8601() }
                // Whole minutes elapsed. For example, 90 minutes gives time 90 and hour 1, so the
                // result is "1小时前".
                val time = (Date().time - pubTime_MM) / 60000

                val hour = time / 60

                // Branch order matters. At exactly 24 hours, hour matches 1..24 first, giving
                // "24小时前". From 25 to 144 hours the text is in days, so 50 hours gives "2天前". A
                // future timestamp gives a negative time, which falls into "正在活跃".
                when {
                    time <= 2 -> "正在活跃"
                    time in 3..59 -> time.toString() + "分钟前"
                    hour in 1..24 -> hour.toString() + "小时前"
                    hour in 24..144 -> {
                        //hour>24 格式化为天

                        (hour / 24).toString() + "天前"

                    }
                    else -> "一周前"
                }
            } catch (e: Throwable) {
                "未知时间"
            }

            // The text is cached once, so later calls return the same relative time even as the
            // clock advances.
            _formattedPublishTime = pubTimeStr
        }
        return if (location.isNullOrEmpty()) {
            _formattedPublishTime ?: "未知时间"
        } else {
            location + "·" + _formattedPublishTime
        }
    }

    /**
     * The cache fields are not constructor parameters, so they stay out of equals, hashCode and
     * copy.
     */
    private var _formattedPublishTime: String? = ""

    private var _lastActiveTimeStamp = -1L

    @Keep
    data class CardDetails(
            @SerializedName("images") val images: List<QQImage>,
            @SerializedName("text") val text: String?,
            @SerializedName("count") val count: Int,
            @SerializedName("similar_len") val similarLen: Int,
            @SerializedName("tags") val tags: List<InterestTag>?
    )
}
