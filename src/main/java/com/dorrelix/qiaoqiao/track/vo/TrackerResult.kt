/*
 * Holds a tracking outcome as a status code, optional data and error text. Each factory sets a
 * status that matches its case.
 */
package com.dorrelix.qiaoqiao.track.vo

class TrackerResult<T>(val status: Int, val data: T?, val errMsg: String? = null) {

    companion object {

        const val STATUS_ERROR = 10001

        const val STATUS_SUCCESS = 10000

        const val STATUS_NONE = 10002

        fun <T> success(data: T?) = TrackerResult(data = data, status = STATUS_SUCCESS)

        /**
         * Only the throwable's toString is kept, and data is always null.
         */
        fun <T> error(err: Throwable): TrackerResult<T> = TrackerResult(status = STATUS_ERROR, data = null, errMsg = err.toString())

        /**
         * Marks the request as unhandled, with a fixed message.
         */
        fun <T> nothing(): TrackerResult<T> = TrackerResult(status = STATUS_NONE, data = null, errMsg = "未处理")
    }
}
