package unnamed

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource

/**
 * Drives the load-more row of a LoadMoreAdapter. Every member has a default that loads nothing, so
 * [none] turns loading more off.
 */
interface LoadMoreCallback {

    /** The adapter side: shows or replaces the status row. */
    interface Host {
        fun updateLoadMoreItem(loadMoreItem: StatusItem)
    }

    /** Takes the page status items that PagedResourceObserver makes from each resource. */
    interface Updater {
        fun update(loadMoreItem: StatusItem)
    }

    /**
     * A screen that pages its list itself (DatesFragment, through its RefreshLayout): each page
     * status reaches onLoadMoreStatus; onLoadMoreStart loads the next page.
     */
    interface ContainerProvider : Updater {
        fun createStatusItem(status: StatusResource.Status): StatusItem
        fun onStatusItemChanged(item: StatusItem)
        fun onLoadMoreStatus(loadMoreItem: StatusItem)
        fun onLoadMoreStart()
        fun isNearEnd(prevVisibility: Int, nextVisibility: Int): Boolean
        fun isLoadMoreEnabled(): Boolean

        override fun update(loadMoreItem: StatusItem) {
            onLoadMoreStatus(loadMoreItem)
        }
    }

    /** Starts loading the next page. */
    fun loadMore() {}

    /** The status row for a load status. */
    fun createLoadMoreItem(loadStatus: StatusResource.Status): StatusItem =
        StatusItem(QQResource<Any>(loadStatus, null))

    fun addItem(loadMoreItem: StatusItem) {}

    /** Whether binding position (of itemCount rows) should start loading more. */
    fun shouldLoadMore(position: Int, itemCount: Int): Boolean = false

    fun canLoadMore(): Boolean = false

    /** A tap on the status row (e.g. to retry after an error). */
    fun handle(loadMoreItem: StatusItem) {}

    companion object {
        @JvmField
        val none: LoadMoreCallback = object : LoadMoreCallback {}
    }
}
