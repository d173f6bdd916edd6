package com.dorrelix.qiaoqiao.base.vo

/**
 * The constructor is private, so only classes declared inside this one can extend it.
 */
abstract class AbsStatusResource<T> private constructor(
    open val data: T?,
    override val status: StatusResource.Status,
    override val statusMsg: String? = null
) : StatusResource(status = status, statusMsg = statusMsg)
