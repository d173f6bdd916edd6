package com.dorrelix.qiaoqiao.base.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 用户头像信息.
 * @param auditResult 审核结果
 * @param current 当前图像
 * @param hasAudit 是否已审核
 * @param last 上次上传的图片
 * @param mascara 图片遮罩
 * @param old 审核之前的图片
 * @param original 原图
 * @param prevAuditFailed 以前的审核是否失败
 * @param trueman 真实状态
 */
@Keep
data class QQUserPortrait(
        @SerializedName("audit_result") val auditResult: Boolean,
        @SerializedName("current") val current: String?,
        @SerializedName("has_audit") val hasAudit: Boolean,
        @SerializedName("last") val last: String?,
        @SerializedName("mascara") val mascara: String?,
        @SerializedName("old") val old: String?,
        @SerializedName("original") val original: String?,
        @SerializedName("prev_audit_failed") val prevAuditFailed: Boolean,
        @SerializedName("trueman") val trueman: Boolean)
