/*
 * System message body carrying display text and a subType, such as SUB_TYPE_TIME.
 */
package com.dorrelix.qiaoqiao.base.vo

data class SystemBody(
    val text: String,
    val subType: Int
) : MessageBody("system") {
    companion object {
        const val SUB_TYPE_TIME = 1001
        const val SUB_TYPE_NOTIFICATION = 1002
    }
}
