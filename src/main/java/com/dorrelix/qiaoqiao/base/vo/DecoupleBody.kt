/*
 * Message body tagged "decouple", with optional content and text and required from/to.
 */
package com.dorrelix.qiaoqiao.base.vo

data class DecoupleBody(val content: String?, val text: String?, val from: String, val to: String) : MessageBody(type = "decouple")
