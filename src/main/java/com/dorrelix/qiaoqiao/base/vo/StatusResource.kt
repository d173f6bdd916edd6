/*
 * Sealed base for resources tagged with a load status; instance properties and static helpers
 * answer the same checks, and the helpers also take null.
 */
package com.dorrelix.qiaoqiao.base.vo

import kotlin.jvm.JvmStatic

sealed class StatusResource(
        open val status: Status,
        open val statusMsg: String? = null
) : CodedResource() {

    enum class SourceType {
        LOCAL, SERVER
    }

    val isLoaded: Boolean
        get() = status == Status.SUCCESS

    val isLoading: Boolean
        get() = status == Status.LOADING

    val isError: Boolean
        get() = status == Status.ERROR

    val isEmpty: Boolean
        get() = status == Status.EMPTY

    /**
     * No helper matches INIT or NULL, so they count as neither loaded, loading, error nor empty.
     */
    enum class Status {
        SUCCESS, ERROR, INIT, LOADING, EMPTY, NULL
    }

    companion object {
        @JvmStatic
        fun isLoaded(status: Status?) = Status.SUCCESS == status
        @JvmStatic
        fun isLoading(status: Status?) = Status.LOADING == status
        /**
         * True for LOADING or SUCCESS; a null status gives false.
         */
        @JvmStatic
        fun isLoadingOrLoaded(status: Status?) = Status.LOADING == status || Status.SUCCESS == status
        @JvmStatic
        fun isError(status: Status?) = Status.ERROR == status
        @JvmStatic
        fun isEmpty(status: Status?) = Status.EMPTY == status
        /**
         * A null resource passes a null status, so this returns false.
         */
        @JvmStatic
        fun isLoadingOrLoaded(resource: StatusResource?) = isLoadingOrLoaded(resource?.status)
    }

}
