/*
 * Carries the content of an update notice; only icon and shouldShow are non-nullable.
 */
package com.dorrelix.qiaoqiao.vo

data class MajorUpdate(
    val icon: String,
    val title: String?,
    val updateContent: String?,
    val btnText: String?,
    val shouldShow: Boolean
)
