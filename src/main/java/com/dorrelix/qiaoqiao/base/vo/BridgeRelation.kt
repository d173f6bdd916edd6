/*
 * Maps a relation record from JSON through Gson, pairing each server key with a Kotlin property
 * name.
 */
package com.dorrelix.qiaoqiao.base.vo

import com.google.gson.annotations.SerializedName

data class BridgeRelation(
    @SerializedName("decouple_status") val decoupleStatus: Int,
    @SerializedName("expired") val expired: Boolean,
    @SerializedName("has_conv") val hasConv: Boolean,
    @SerializedName("is_forbidden") val isForbidden: Boolean,
    @SerializedName("is_friend") val isFriend: Boolean,
    @SerializedName("pic") val pic: String?,
    @SerializedName("portrait_audit_invalid") val portraitAuditInvalid: Any?,
    @SerializedName("read_at") val readAt: Int,
    @SerializedName("remote_num") val remoteNum: Int,
    @SerializedName("self_num") val selfNum: Int,
    @SerializedName("status") val status: Int
)
