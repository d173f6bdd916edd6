/*
 * Pairs a String key with an optional value of any type.
 */
package com.dorrelix.qiaoqiao.base.vo

data class QQUniqueValue<T> (val key: String, val value: T?)
