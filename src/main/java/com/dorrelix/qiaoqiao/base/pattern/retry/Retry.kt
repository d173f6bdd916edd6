/*
 * Retry settings: a limit, an interval and a shared atomic counter starting at one.
 */
package com.dorrelix.qiaoqiao.base.pattern.retry

import java.util.concurrent.atomic.AtomicInteger

data class Retry(val maxRetryCount: Int, val retryIntervals: Long, val retryCount: AtomicInteger = AtomicInteger(1))
