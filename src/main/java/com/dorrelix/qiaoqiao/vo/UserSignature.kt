/*
 * Wraps a single signature string, sig, in a data class that compares by value.
 */
package com.dorrelix.qiaoqiao.vo

data class UserSignature(
    val sig: String
)
