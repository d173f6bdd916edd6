/*
 * Defines the policy a list follows for its trailing load-more row: whether to load automatically
 * and prefetch, which view and item to show for each status, and what a tap does. Every member has
 * a default, so implementers override only what differs, and EMPTY switches the feature off.
 */
package com.dorrelix.qiaoqiao.base.adapter

import com.dorrelix.qiaoqiao.base.vo.StatusResource.Status

interface LoadMoreController {

    /**
     *  是否允许加载更多
     */
    fun autoLoadMore(): Boolean = true

    interface Updater {

        /**
         * 更新更多项的资源
         */
        fun updateLoadMoreItem(loadMoreItem: LoadMoreItem)
    }

    /**
     * 设置默认的更多的view到构造器
     */
    fun loadMoreView(): LoadMoreView = LoadMoreView.SimpleDef()

    /**
     * 可以控制什么时候预加载，以便改善列表更多功能到加载体验
     */
    fun isPrefetchEnabled(): Boolean = true

    /**
     * 设置什么位置的item是应该预加载， 默认为倒数第一个item
     * @param position 加载更多item的索引
     */
    fun shouldPrefetch(position: Int, itemCount: Int): Boolean {
        // True only for the last position: with itemCount 10, position 9 gives 10 - 9 = 1 and
        // triggers, while position 8 gives 2 and does not.
        return isPrefetchEnabled() && itemCount - position <= 1
    }


    /**
     * 加载更多开始，一般用于转发到 [Updater.updateLoadMoreItem]
     */
    fun onLoadMoreStart() {}

    /**
     * 当加载更多被点击到时候回调，实现此方法处理 err到 item重新点击重试到逻辑
     */
    fun onLoadMoreClicked(item: LoadMoreItem) {
        // Only an error row retries; taps on loading, empty or finished rows do nothing.
        if (item.statusResource.isError) {
            onLoadMoreStart()
        }
    }

    /**
     * 生成一个 [LoadMoreItem]
     *
     *   注意： [LoadMoreItem.loadingText] , [LoadMoreItem.errText] , [LoadMoreItem.emptyText]
     *   都建议使用默认实现方式提供文本内容
     */
    fun newLoadMoreItem(status: Status): LoadMoreItem {
        return when (status) {
            Status.LOADING -> LoadMoreItem.loading("正在加载更多...")
            Status.SUCCESS -> LoadMoreItem.success()
            Status.ERROR -> LoadMoreItem.error("加载更多失败，点击重试")
            Status.EMPTY -> LoadMoreItem.empty("没有更多内容了")
            else -> LoadMoreItem.success()
        }
    }

    /**
     * 在没有更多状态请求的情况下，用于请求列表第一次加载数据时候可以引用此构建更多对象，默认不做任何事，此对象可以多次使用
     */
    object EMPTY : LoadMoreController {
        /**
         * Along with disabling auto-load and prefetch, it keeps the no-op onLoadMoreStart, so this
         * shared instance never starts a load.
         */
        override fun autoLoadMore(): Boolean {
            return false
        }

        override fun isPrefetchEnabled(): Boolean {
            return false
        }

        override fun shouldPrefetch(position: Int, itemCount: Int): Boolean {
            return false
        }

        override fun onLoadMoreClicked(item: LoadMoreItem) {
        }
    }
}
