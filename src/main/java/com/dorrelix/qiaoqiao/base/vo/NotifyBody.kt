/*
 * Message body tagged "notify" with optional text content.
 */
package com.dorrelix.qiaoqiao.base.vo

data class NotifyBody(val content:String?):MessageBody("notify")
