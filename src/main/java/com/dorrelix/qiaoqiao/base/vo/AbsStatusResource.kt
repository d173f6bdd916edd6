package com.dorrelix.qiaoqiao.base.vo

/**
 * A status with the data it carries; QQResource and the paged resources extend it.
 */
abstract class AbsStatusResource<out T>(
    open val data: T?,
    override val status: StatusResource.Status,
    override val statusMsg: String? = null
) : StatusResource(status = status, statusMsg = statusMsg)
