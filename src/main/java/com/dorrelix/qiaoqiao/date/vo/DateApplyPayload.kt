/*
 * Carries only whether the current user has applied, as a `ChatUserInfo`.
 */
package com.dorrelix.qiaoqiao.date.vo

import unnamed.ChatUserInfo

data class DateApplyPayload(val hasApplied: Boolean) : ChatUserInfo {
}
