/*
 * Wraps a tracking outcome as a status code plus data or error text. success carries the data, and
 * error carries null data with the throwable's toString.
 */
package com.dorrelix.qiaoqiao.track

class TrackerResult<out T>(val status: Int, val data: T?, val errMsg: String? = null) {
    companion object {
        const val STATUS_SUCCESS = 10000;
        const val STATUS_ERROR = 10001;

        fun <T> success(data: T): TrackerResult<T> {
            return TrackerResult(STATUS_SUCCESS, data);
        }

        fun <T> error(err: Throwable): TrackerResult<T> {
            return TrackerResult(STATUS_ERROR, null, err.toString())
        }
    }
}
