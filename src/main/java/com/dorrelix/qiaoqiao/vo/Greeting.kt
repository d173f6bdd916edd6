/*
 * Pairs an optional avatar string with an optional message; either may be null.
 */
package com.dorrelix.qiaoqiao.vo

data class Greeting(
    val avatar: String?,
    val msg: String?
)
