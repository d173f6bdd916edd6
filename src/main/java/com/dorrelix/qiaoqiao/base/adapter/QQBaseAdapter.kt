/*
 * Keeps a single trailing load-more row in a RecyclerView list and starts loading the next page as
 * items are bound. Each bind asks the controller's shouldPrefetch, and when no load-more row is
 * shown it calls the wrapped controller's onLoadMoreStart. That call puts a LOADING row in place
 * through updateLoadMoreItem and then calls the supplied controller. Inserts at indices outside
 * the list are redirected to the load-more row's index.
 */
package com.dorrelix.qiaoqiao.base.adapter

import android.util.Log

import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.dorrelix.qiaoqiao.base.vo.StatusResource

open class QQBaseAdapter(
    loadMoreController: LoadMoreController? = null,
    vararg val delegates: AdapterDelegate<List<BaseAdapterItem>>,
) : QQSimpleAdapter<BaseAdapterItem>(*delegates), LoadMoreController.Updater {

    /**
     * The last item given to updateLoadMoreItem, kept even when a loaded status stopped it from
     * being added to the list.
     */
    private var curLoadMoreItem: LoadMoreItem? = null

    /**
     * A null controller becomes LoadMoreController.EMPTY, and the wrapper is what LoadMoreDelegate
     * receives, so taps and prefetch take the same path.
     */
    private val _loadMoreController: LoadMoreController =
        InnerLoadMoreController(loadMoreController ?: LoadMoreController.EMPTY)

    init {
        initItems()
        delegatesManager.addDelegate(LoadMoreDelegate(_loadMoreController))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        super.onBindViewHolder(holder, position).also { checkAndNotifyLoadMoreEvent(position) }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>,
    ) =
        super.onBindViewHolder(holder, position, payloads).also { checkAndNotifyLoadMoreEvent(position) }

    /**
     * Adding the LOADING row makes hasNoLoadMoreItem false, so later binds do not start a second
     * load while one is shown.
     */
    private fun checkAndNotifyLoadMoreEvent(position: Int) {
        with(_loadMoreController) {
            if ((shouldPrefetch(position, itemCount) && hasNoLoadMoreItem())) {
                onLoadMoreStart()
            }
        }
    }

    override fun addItem(item: BaseAdapterItem, index: Int) {
        super.addItem(item, offset(index))
    }

    override fun addItems(newItems: List<BaseAdapterItem>, startIndex: Int, animate: Boolean) {
        val offset = offset(startIndex)
        Log.d(TAG, "add items startIndex: $startIndex, $offset, ${newItems.size}")
        super.addItems(newItems, offset, animate)
    }

    // Indices outside the current items fall back to the position of the load-more item.
    @MainThread
    open fun offset(startIndex: Int): Int {
        // With five items and the load-more row at 4, a startIndex of 10 becomes 4; with no
        // load-more row, indexOfLast gives -1.
        val index = startIndex.takeIf { it in items.indices } ?: run {
            initItems()
            return@run indexOfLoadMore()
        }
        return index
    }

    /**
     * True when curLoadMoreItem is null, otherwise true only if no LoadMoreItem is in the list.
     */
    @MainThread
    private fun hasNoLoadMoreItem() =
        curLoadMoreItem?.let { lm -> items.none { it is LoadMoreItem } } ?: true


    @MainThread
    override fun updateLoadMoreItem(loadMoreItem: LoadMoreItem) {
        val statusResource = loadMoreItem.statusResource
        Log.d(TAG,
            "updateLoadMoreItem: ${loadMoreItem.statusResource}, currentLoadMoreItem: ${curLoadMoreItem?.statusResource}")
        // Removes the tracked item if any load-more row is present; if curLoadMoreItem is null or
        // no row is present, it falls back to the last LoadMoreItem in the list.
        curLoadMoreItem?.takeIf { items.any { it is LoadMoreItem } }?.let {
            removeItem(it)
        } ?: items.findLast { it is LoadMoreItem }?.let { removeItem(it) }

        curLoadMoreItem = loadMoreItem
        // A loaded status only updates the tracked item, so no row stays at the end of the list.
        loadMoreItem.takeIf { !statusResource.isLoaded }?.let {
            addItem(it)
        }
    }

    val loadMoreItemCount: Int
        @MainThread get() {
            return items.count { it is LoadMoreItem }
        }

    @MainThread
    fun indexOfLoadMore(): Int {
        return items.indexOfLast { it is LoadMoreItem }
    }

    @MainThread
    override fun isEmpty(): Boolean {
        // A list holding only the load-more row counts as empty.
        return (itemCount == 0 && hasNoLoadMoreItem()) ||
                (itemCount == 1 && (items.any { it is LoadMoreItem }))
    }

    private inner class InnerLoadMoreController(private val delegate: LoadMoreController) : LoadMoreController {
        override fun isPrefetchEnabled(): Boolean = delegate.isPrefetchEnabled()

        override fun loadMoreView(): LoadMoreView = delegate.loadMoreView()

        override fun newLoadMoreItem(status: StatusResource.Status): LoadMoreItem = delegate.newLoadMoreItem(status)

        override fun onLoadMoreStart() {
            // The task is handed to uiFaithfulThread together with the isNotInLayoutOrScroll
            // check; if get() returns null, neither the LOADING row nor the delegate call happens.
            SafeTask {
                updateLoadMoreItem(delegate.newLoadMoreItem(StatusResource.Status.LOADING))
                delegate.onLoadMoreStart()
            }.let {
                uiFaithfulThread.get()?.runIf(it, ::isNotInLayoutOrScroll)
            }
        }

        override fun onLoadMoreClicked(item: LoadMoreItem) {
            delegate.onLoadMoreClicked(item)
        }

        override fun autoLoadMore(): Boolean = delegate.autoLoadMore()

        override fun shouldPrefetch(position: Int, itemCount: Int): Boolean =
            delegate.shouldPrefetch(position, itemCount)

    }

}
