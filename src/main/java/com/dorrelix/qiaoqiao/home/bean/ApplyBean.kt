/*
 * Holds one apply entry parsed from JSON by its serialized names and turns its raw status and
 * source into display labels. Reading applyStatus also sets the mutable drawing fields below as a
 * side effect, so angle, bWidth, bWidth2 and isShowMask keep their defaults until applyStatus has
 * been read at least once.
 */
package com.dorrelix.qiaoqiao.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.base.user.QQUser
import com.dorrelix.qiaoqiao.base.vo.DateInfo
import com.dorrelix.qiaoqiao.utils.CommonTools
import java.util.concurrent.TimeUnit
import unnamed.ListItem

@Keep
data class ApplyBean(
    @SerializedName("meet_id") val meetId: String,
    @SerializedName("created_at") val createdTime: Double,
    @SerializedName("source") val source: String,
    @SerializedName("topic") val topic: String,
    @SerializedName("user") val user: QQUser?,
    @SerializedName("date_info") val dateInfo: DateInfo?,
    @SerializedName("status") val status: String?
) : ListItem {
    val applyStatus: String
        get() = when (status) {
            "initial" -> {
                bWidth = CommonTools.dp2Px(2f)
                bWidth2 = CommonTools.dp2Px(3f)
                // The remaining fraction becomes a sweep in degrees, so 0.5 gives 180.
                angle = (percent * 360).toInt()
                "等待对方同意"
            }
            "refuse" -> {
                isShowMask = true
                "已拒绝"
            }
            "cancel" -> {
                isShowMask = true
                "已取消"
            }
            "accept" -> "已成为好友"
            "expired" -> {
                isShowMask = true
                "超时未处理"
            }
            else -> ""
        }

    val percent: Float
        get() {
            val timeRound = TimeUnit.DAYS.toSeconds(2)
            // createdTime is compared as seconds since the epoch against a two-day window of
            // 172800 seconds; a request created 86400 seconds ago gives 1 - 86400/172800 = 0.5.
            return 1F - ((System.currentTimeMillis() / 1000 - createdTime) / timeRound).toFloat()
        }

    val readableSource: String
        get() {
            return if (source == "match") "遇见" else "约会"
        }

    var angle = 0
    var bWidth = 0
    var bWidth2 = 0
    var isShowMask = false
}
