/*
 * Message body tagged "topic_select" that carries only an integer status.
 */
package com.dorrelix.qiaoqiao.base.vo

data class TopicSelectBody(
    val status: Int
) : MessageBody("topic_select")
