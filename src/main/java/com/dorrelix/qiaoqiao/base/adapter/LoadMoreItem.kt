/*
 * Wraps a StatusResource so that a load-more status can sit in the adapter's item list; all three
 * text getters return the status message or an empty string, and the factories build one item per
 * status.
 */
package com.dorrelix.qiaoqiao.base.adapter

import com.dorrelix.qiaoqiao.base.vo.SimpleStatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource.Status

/**
 * 可以被放到适配器里面，并显示到条目
 */
open class LoadMoreItem(val statusResource: StatusResource) : BaseAdapterItem {

    open fun errText() = statusResource.statusMsg ?: ""

    open fun loadingText() = statusResource.statusMsg ?: ""

    open fun emptyText() = statusResource.statusMsg ?: ""

    companion object {
        @JvmStatic
        fun loading(loadingText: String? = null) = LoadMoreItem(SimpleStatusResource(Status.LOADING, loadingText))

        /**
         * Carries no message, so every text getter returns an empty string.
         */
        @JvmStatic
        fun success() = LoadMoreItem(SimpleStatusResource(Status.SUCCESS, null))

        @JvmStatic
        fun error(msg: String) = LoadMoreItem(SimpleStatusResource(Status.ERROR, msg))

        @JvmStatic
        fun empty(msg: String) = LoadMoreItem(SimpleStatusResource(Status.EMPTY, msg))

    }
}
