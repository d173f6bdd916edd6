/*
 * Fallback message body tagged "unknown"; its content may be null.
 */
package com.dorrelix.qiaoqiao.base.vo

data class UnknownMsgBody(
    val content: String?
) : MessageBody("unknown")
