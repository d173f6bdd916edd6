/*
 * Impression message payload, tagged "impression" through the MessageBody constructor.
 */
package com.dorrelix.qiaoqiao.base.vo

data class ImpressionBody(
        val content: String?,
        val matchScore: Int,
        val from: String?,
        val to: String?,
        val status: Int
) : MessageBody("impression")
