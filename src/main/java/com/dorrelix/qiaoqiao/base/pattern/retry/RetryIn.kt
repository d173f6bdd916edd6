/*
 * Marks a type that exposes its Retry settings.
 */
package com.dorrelix.qiaoqiao.base.pattern.retry

interface RetryIn {
    val retry: Retry
}
