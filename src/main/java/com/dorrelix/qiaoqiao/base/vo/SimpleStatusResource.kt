/*
 * Plain concrete StatusResource carrying only a status and an optional message.
 */
package com.dorrelix.qiaoqiao.base.vo

data class SimpleStatusResource(
        override val status: Status,
        override val statusMsg: String? = null
) : StatusResource(status, statusMsg)
