/*
 * Relation between the current user and another user, parsed from JSON: conversation, date and
 * meet ids plus flags.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class UserRelation(
    /**
     * 对方的会话id
     */
    @SerializedName("conv_id") val convId: String?,
    @SerializedName("date_id") val dateId: String?,
    /**
     * 距离
     */
    @SerializedName("distance") val distance: Double,
    /**
     * 对方是否跟我聊过
     */
    @SerializedName("has_conv") val hasConv: Boolean,
    @SerializedName("has_date") val hasDate: Boolean,
    @SerializedName("has_meet") val hasMeet: Boolean,
    @SerializedName("meet_id") val meetId: String?,
    /**
     * 是否解锁联系方式
     */
    @SerializedName("unlock") val unlock: Boolean,
    //这个字段为associate后端返回的数据，其他场景为空
    val source: String?
) {
    /**
     * 当前用户和对方之间是否存在约会关系
     */
    fun hasDateBetween() = this.source == "date" || this.source == "match"
}
