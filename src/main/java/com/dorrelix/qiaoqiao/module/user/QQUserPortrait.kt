/*
 * Holds portrait audit state from JSON: the image references current, last, old, original and
 * mascara, plus audit flags. QQUser.isUserQualified reads only current.
 */
package com.dorrelix.qiaoqiao.module.user

import com.google.gson.annotations.SerializedName

data class QQUserPortrait(
    @SerializedName("audit_result")
    val auditResult: Boolean,
    @SerializedName("current")
    val current: String?,
    @SerializedName("has_audit")
    val hasAudit: Boolean,
    @SerializedName("last")
    val `last`: String?,
    @SerializedName("mascara")
    val mascara: String?,
    @SerializedName("old")
    val old: String?,
    @SerializedName("original")
    val original: String?,
    @SerializedName("prev_audit_failed")
    val prevAuditFailed: Boolean,
    @SerializedName("trueman")
    val trueman: Boolean
)
