/*
 * Holds retry limits plus a mutable counter that starts at one.
 */
package com.dorrelix.qiaoqiao.base.vo

import java.util.concurrent.atomic.AtomicInteger

data class Retry(
        val maxRetryCount: Int,
        val retryIntervals: Long,
        val retryCount: AtomicInteger = AtomicInteger(1)
)
