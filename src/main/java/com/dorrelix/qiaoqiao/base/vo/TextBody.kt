/*
 * Plain text message body; its MessageBody type tag is "text".
 */
package com.dorrelix.qiaoqiao.base.vo

data class TextBody(val content: String) : MessageBody("text")
