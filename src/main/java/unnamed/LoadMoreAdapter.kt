/*
 * Keeps one StatusItem as a load-more row at the end of its items and starts loading as items are
 * bound. Each bind calls tryLoadMore, which needs the callback's shouldLoadMore for that position
 * and canLoadMore. The inner LoadMoreDelegate then schedules an update that shows a LOADING row
 * and calls the wrapped callback, or shows an INIT row when no more can load. updateLoadMoreItem
 * inserts, replaces or removes that row. insert and insertAll map out-of-range indices to the
 * row's position so new items go before it.
 */
package unnamed

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.base.vo.StatusResource

/**
 * Adapter that shows a load-more item at the end of its items.
 *
 * @param loadMoreCallback callback for loading more items; [LoadMoreCallback.none] is used when null
 * @param delegates delegates for the list items
 *
 * @see AdapterDelegate
 * @see LoadMoreCallback
 *
 */

open class LoadMoreAdapter(
        loadMoreCallback: LoadMoreCallback?,
        vararg delegates: AdapterDelegate<List<ListItem>>
) : DelegatedListAdapter<ListItem>(*delegates), LoadMoreCallback.Host {

    /**
     * Wraps the constructor argument, or LoadMoreCallback.none when it is null.
     */
    val loadMoreHelper: LoadMoreCallback = LoadMoreDelegate(loadMoreCallback ?: LoadMoreCallback.none)

    /**
     * The last status item passed to updateLoadMoreItem, kept even after its row is removed; it
     * stays null until the first update.
     */
    var loadMoreItem: StatusItem? = null

    init {
        ensureItems()
        delegatesManager.register(unnamed.LoadMoreDelegate(loadMoreHelper))
    }

    override fun insert(element: ListItem, index: Int) {
        // For example, with five items and the status row at 4, inserting at -1 or at 5 puts the
        // element at 4, before the row.
        val itemIndex = toItemPosition(index)
        super.insert(element, itemIndex)
    }

    override fun insertAll(elements: List<ListItem>, index: Int, shouldNotify: Boolean) {
        val itemIndex = toItemPosition(index)
        super.insertAll(elements, itemIndex, shouldNotify)
    }

    override fun isEmpty2(): Boolean {
        return when {
            // The list counts as empty when it has no items and loading is possible, or when its
            // only item is the status row.
            itemCount == 0 && canLoadMore() -> true
            itemCount == 1 && items.any { it is StatusItem } -> true
            else -> false
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Binding a position may start a load, so scrolling near the end triggers it.
        tryLoadMore(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        tryLoadMore(position)
    }

    fun tryLoadMore(position: Int) {
        val helper = loadMoreHelper
        if (helper.shouldLoadMore(position, itemCount)
                && canLoadMore()) {
            helper.loadMore()
        }
    }

    fun canLoadMore(): Boolean {
        // A status row in the list blocks new loads once any load-more item has been set.
        return loadMoreItem == null || items.none { it is StatusItem }
    }

    override fun updateLoadMoreItem(loadMoreItem: StatusItem) {
        val loadMoreStatus = loadMoreItem.statusResource
        Log.d(tag, "updateLoadMoreItem: ${loadMoreItem.statusResource}, currentLoadMoreItem: ${this.loadMoreItem?.statusResource}")
        val index = items.indexOfLast { it is StatusItem }
        val currentLoadMoreItem = this.loadMoreItem
        // An existing row is removed by a posted task when loaded, but only if the list is a
        // MutableList; otherwise it is replaced in place. With no row, it is inserted at -1, which
        // toItemPosition maps.
        if (currentLoadMoreItem != null && index >= 0) {
            if (loadMoreStatus.isLoaded) {
                val mutableItems = getItems()
                if (mutableItems is MutableList<ListItem>) {
                    post(UpdateTask(RemoveItemRunnable(this, mutableItems, index)))
                }
            } else {
                replace(loadMoreItem, index)
            }
        } else {
            insert(loadMoreItem, -1)
        }
        this.loadMoreItem = loadMoreItem
    }

    open fun toItemPosition(index: Int): Int {
        return if (index < 0 || index >= items.size) {
            ensureItems()
            // When no StatusItem exists, this returns -1.
            items.indexOfLast { it is StatusItem }
        } else {
            index
        }
    }

    inner class LoadMoreDelegate(val delegate: LoadMoreCallback) : LoadMoreCallback {

        override fun loadMore() {
            val task = UpdateTask(Runnable {
                // The check runs only when the scheduled task executes, which the scheduler gates
                // on isSafeToNotify.
                if (delegate.canLoadMore()) {
                    updateLoadMoreItem(delegate.createLoadMoreItem(StatusResource.Status.LOADING))
                    delegate.loadMore()
                } else {
                    updateLoadMoreItem(delegate.createLoadMoreItem(StatusResource.Status.INIT))
                }
            })

            // If get() returns null, the task is never scheduled and no load starts.
            getScheduler().get()?.schedule(task, { isSafeToNotify() })
        }

        /**
         * This and the members below forward straight to the wrapped callback.
         */
        override fun createLoadMoreItem(loadStatus: StatusResource.Status): StatusItem {
            return delegate.createLoadMoreItem(loadStatus)
        }

        override fun addItem(loadMoreItem: StatusItem) {
            delegate.addItem(loadMoreItem)
        }

        override fun shouldLoadMore(position: Int, itemCount: Int): Boolean {
            return delegate.shouldLoadMore(position, itemCount)
        }

        override fun canLoadMore(): Boolean {
            return delegate.canLoadMore()
        }
    }
}
