/*
 * Gson maps JSON into this notice card; the confirm and cancel keys fill the button label fields,
 * and only type and content are non-null.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

data class MeetNoticeCard(
    val type: Type,
    val title: String?,
    val content: String,
    @SerializedName("confirm")
    val confirmBtn: String?,
    @SerializedName("cancel")
    val cancelBtn: String?,
    val action: String?
) {
    /**
     * The lowercase JSON strings interest, daily and photo map to these constants.
     */
    enum class Type {
        @SerializedName("interest") INTEREST,
        @SerializedName("daily") DAILY,
        @SerializedName("photo") PHOTO
    }
}
