/*
 * Keeps a list of items for a delegate-based RecyclerView adapter and edits it through add,
 * remove, swap, clear and update calls, each of which notifies the adapter of the exact change.
 * Every change is wrapped in a SafeTask and passed to runAdapterSafeTask. That method runs it at
 * once when the attached RecyclerView is neither laying out nor scrolling, and otherwise hands it
 * to a UI FaithfulThread with that same check as its condition. The RecyclerView is recorded on
 * attach so the check can reach its layout manager, and detaching closes the FaithfulThread.
 */
package com.dorrelix.qiaoqiao.base.adapter

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.dorrelix.qiaoqiao.base.threads.FaithfulThread
import unnamed.ReferenceHolder as Ref

/**
 * 简单的列表适配器类，封装了一些简单的操作，如添加数据更新数据等等
 */
open class QQSimpleAdapter<E>(
    vararg delegates: AdapterDelegate<List<E>>,
) : ListDelegationAdapter<List<E>>(*delegates) {
    protected val TAG = "QQSimpleBaseAdapter"

    /**
     * Set on attach and used only to reach the layout manager for the layout-or-scroll check;
     * while it is null, that check returns true.
     */
    protected var recyclerView: RecyclerView? = null
        private set

    init {
        // Items that none of the passed delegates claims are bound by the fallback instead of
        // finding no delegate.
        delegatesManager.setFallbackDelegate(SimpleFallbackAdapterDelegate())
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        Log.d(TAG, "onAttachedToRecyclerView")
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Reading the lazy holder here creates the FaithfulThread if no change ever had to wait,
        // just before closing it.
        uiFaithfulThread.get()?.close()
        Log.d(TAG, "onDetachedFromRecyclerView")
    }

    //--------------------------------初始化相关--------------------------------

    protected fun initItems() {
        // Replaces a null list with an empty mutable one, so the change methods always have a list
        // to edit; a list that is already set is left as it is.
        items ?: apply { items = mutableListOf() }
    }

    //--------------------------------获取数据相关--------------------------------

    override fun getItems(): List<E> {
        initItems()
        return items ?: mutableListOf()
    }

    fun getItem(position: Int): E? {
        // Returns null rather than throwing for a position outside the list, such as -1.
        return getItems().getOrNull(position)
    }

    //--------------------------------------------------------------------------------

    /**
     * RecyclerView不处于布局或滚动中时返回true
     */
    fun isNotInLayoutOrScroll(): Boolean {
        // LayoutManager.assertNotInLayoutOrScroll throws IllegalStateException while RecyclerView
        // is computing layout or scrolling, so a throw maps to false; with no RecyclerView or no
        // layout manager nothing throws and the result is true.
        return try {
            val layoutManager = recyclerView?.layoutManager
            layoutManager?.assertNotInLayoutOrScroll("Check if RecyclerView is in LayoutOrScroll")
            true
        } catch (e: Exception) {
            false
        }
    }

    //--------------------------------更新数据相关--------------------------------

    /**
     * 添加一条数据，在RecyclerView不处于滚动或布局时会立刻执行，否则会轮询等待
     */
    fun addItem(item: E) = addItem(item, -1)

    /**
     * 添加一条数据到指定位置，在RecyclerView不处于滚动或布局时会立刻执行，否则会轮询等待
     */
    open fun addItem(item: E, index: Int) {
        initItems()

        // The list is captured now, so a task that has to wait still edits this list even if items
        // is replaced before the task runs.
        val list = items as? MutableList<E>
        list ?: return
        runAdapterSafeTask(SafeTask(Runnable {
            var manualLast: Int? = null
            // Any index outside 0..size-1 appends instead, including the default -1 and an index
            // equal to size.
            if (index in list.indices) {
                list.add(index, item)
                manualLast = index
            } else {
                list.add(item)
            }
            // After an append, itemCount already counts the new item, so with 4 items the insert
            // is reported at position 4.
            notifyItemInserted(manualLast ?: itemCount - 1)
        }))
    }

    /**
     * 添加多条数据，在RecyclerView不处于滚动或布局时会立刻执行，否则会轮询等待
     * @param animate 使用插入的Notity还是直接调用全局刷新
     */
    fun addItems(
        newItems: List<E>,
        animate: Boolean = true,
    ) {
        addItems(newItems, -1, animate)
    }

    /**
     * 添加多条数据到指定位置，在RecyclerView不处于滚动或布局时会立刻执行，否则会轮询等待
     * @param animate 使用插入的Notity还是直接调用全局刷新
     */
    open fun addItems(
        newItems: List<E>,
        startIndex: Int,
        animate: Boolean
    ) {
        initItems()

        val list = items as? MutableList<E>
        list ?: return
        runAdapterSafeTask(SafeTask(Runnable {
            // On the right-hand side, itemCount is still the adapter's count, which now includes
            // the new items: 5 items plus 3 appended gives itemCount 8, so the range starts at 5
            // with size 3.
            var (positionStart, itemCount) = if (startIndex in list.indices) {
                list.addAll(startIndex, newItems)
                startIndex to newItems.size
            } else {
                list.addAll(newItems)
                itemCount - newItems.size to newItems.size
            }
            if (animate) {
                notifyItemRangeInserted(positionStart, itemCount)
            } else {
                notifyDataSetChanged()
            }
        }))
    }

    /**
     * 删除一条数据，在RecyclerView不处于滚动或布局时会立刻执行，否则会轮询等待
     */
    fun removeItem(item: E) {
        val list = getItems() as? MutableList<E>
        list ?: return
        runAdapterSafeTask(SafeTask(Runnable {
            // Only the first equal item is removed; an item that is not in the list changes
            // nothing.
            val indexOf = list.indexOf(item)
            if (indexOf < 0) return@Runnable
            list.removeAt(indexOf)
            notifyItemRemoved(indexOf)
        }))
    }

    /**
     * 删除一条数据，在RecyclerView不处于滚动或布局时会立刻执行，否则会轮询等待
     */
    fun removeItem(index: Int) {
        val list = getItems() as? MutableList<E>
        list ?: return
        runAdapterSafeTask(SafeTask(Runnable {
            if (index !in list.indices) return@Runnable
            list.removeAt(index)
            notifyItemRemoved(index)
        }))
    }

    /**
     * 删除多条数据
     */
    fun removeItems(startIndex: Int, size: Int) {
        val list = getItems() as? MutableList<E>
        list ?: return
        runAdapterSafeTask(SafeTask(Runnable {
            // Both ends of the range must be valid indices, or nothing is removed; for example,
            // startIndex 2 with size 3 needs at least 5 items.
            if (list.indices.contains(startIndex)
                && list.indices.contains(startIndex + size - 1)
            ) {
                list.subList(startIndex, startIndex + size).clear()
                notifyItemRangeRemoved(startIndex, size)
            }
        }))
    }

    fun swap(newItems: List<E>) {
        val list = getItems() as? MutableList<E>
        list ?: return
        runAdapterSafeTask(SafeTask(Runnable {
            val oldSize = list.size
            val newSize = newItems.size
            list.clear()
            list.addAll(newItems)
            // Equal sizes let every position be reported as changed in place; any change in size
            // falls back to a full refresh.
            if (oldSize == newSize) {
                notifyItemRangeChanged(0, newSize)
            } else {
                notifyDataSetChanged()
            }
        }))
    }

    /**
     * 清除所有数据，在RecyclerView不处于滚动或布局时会立刻执行，否则会轮询等待
     */
    fun clear() {
        val list = getItems() as? MutableList<E>
        list ?: return
        runAdapterSafeTask(SafeTask(Runnable {
            list.clear()
            notifyDataSetChanged()
        }))
    }

    //--------------------------------更新数据相关--------------------------------

    /**
     * 更新某个对象
     */
    @JvmOverloads
    fun updateItem(item: E, updateIndex: Int = -1) {
        val list = getItems() as? MutableList<E>
        list ?: return
        runAdapterSafeTask(SafeTask(Runnable {
            // A negative updateIndex means the item is looked up by equality, which finds the
            // first equal element.
            val index = if (updateIndex >= 0) updateIndex else list.indexOf(item)
            val size = list.size
            if (index in 0 until size) {
                // Removing and then adding at the same index replaces the element without changing
                // the size, so only that position is reported.
                list.removeAt(index)
                list.add(index, item)
                notifyItemChanged(index)
            }
        }))
    }

    /**
     * 更新某个对象
     */
    fun updateItemWithPayload(item: E, updateIndex: Int = -1) {
        val list = getItems() as? MutableList<E>
        list ?: return
        runAdapterSafeTask(SafeTask(Runnable {
            val index = if (updateIndex >= 0) updateIndex else list.indexOf(item)
            val size = list.size
            if (index in 0 until size) {
                list.removeAt(index)
                list.add(index, item)
            }
            // The new item is passed as the payload, so the bound delegate receives it in its
            // payloads list.
            notifyItemChanged(index, item)
        }))
    }

    //--------------------------------------------------------------------------------

    protected class SafeTask(
        private val runnable: Runnable
    ) : FaithfulThread.PollingTask(
        taskConf = FaithfulThread.TaskConf(
            maxCheckingTime = 3000
        )
    ) {
        override fun run() {
            runnable.run()
        }
    }

    /**
     * One holder per adapter, created on first use, either by a change that has to wait or by
     * detach.
     */
    protected val uiFaithfulThread: Ref<FaithfulThread> by lazy { Ref(FaithfulThread.UI(), Ref.RefType.STRONG) }

    /**
     * RecyclerView rejects adapter notifications during layout or scroll, so a change that arrives
     * then is not run here. It is handed to runIf with the same check as its condition.
     */
    private fun runAdapterSafeTask(task: SafeTask) {
        if (isNotInLayoutOrScroll()) {
            task.run()
        } else {
            uiFaithfulThread.get()?.runIf(task) { isNotInLayoutOrScroll() }
        }
    }

    open fun isEmpty(): Boolean {
        // Relies on the adapter's itemCount, which the delegation adapter takes from the items
        // list.
        return itemCount == 0
    }
}
