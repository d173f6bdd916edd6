/*
 * Pairs a value with a StatusResource status and an optional message, and hands all three to
 * AbsStatusResource. The companion factories each build an instance for one status.
 */
package com.dorrelix.qiaoqiao.base.vo

/**
 * A generic class that holds a value with its loading status.
 */
data class QQResource<out T>(override val status: StatusResource.Status, override val data: T?, override val statusMsg: String? = null) :
        AbsStatusResource<T>(data, status, statusMsg) {

    /**
     * True only when the inherited isLoaded holds and the data is non-null.
     */
    val isDataLoaded: Boolean
        get() = isLoaded && data != null

    companion object {

        @JvmStatic
        fun <T> success(data: T?): QQResource<T> {
            return QQResource(StatusResource.Status.SUCCESS, data)
        }

        @JvmStatic
        fun <T> error(error: Throwable): QQResource<T> {
            // When the Throwable has no message, its toString is used, so the message is never
            // null.
            val errorResource = QQResource<T>(StatusResource.Status.ERROR, null, error.message ?: error.toString())
            // The error code is copied only from a CodedThrowable. Other errors keep the default
            // code.
            if (error is CodedThrowable) {
                errorResource.code = error.code
            }
            return errorResource
        }

        @JvmStatic
        fun <T> loading(): QQResource<T> {
            return QQResource(StatusResource.Status.LOADING, null, null)
        }

        @JvmStatic
        fun <T> nullValue(): QQResource<T> {
            return QQResource(StatusResource.Status.NULL, null, null)
        }

        /**
         * Differs from nullValue only in its status, EMPTY instead of NULL.
         */
        @JvmStatic
        fun <T> empty(): QQResource<T> {
            return QQResource(StatusResource.Status.EMPTY, null)
        }
    }
}
