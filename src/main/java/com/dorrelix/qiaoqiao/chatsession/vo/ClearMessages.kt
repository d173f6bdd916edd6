/*
 * Pairs a user ID with the boolean result of clearing messages.
 */
package com.dorrelix.qiaoqiao.chatsession.vo

data class ClearMessages(
    val userId: String,
    val result: Boolean
)
