/*
 * Extends QQBaseAdapter with a header item kept at position 0 and footer items, each drawn by a
 * delegate registered at construction. addHeader gathers every header view into one HeaderItem.
 * The count helpers and offset derive positions by counting these items and any load-more item.
 */
package com.dorrelix.qiaoqiao.base.adapter.ef

import android.view.View
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.LoadMoreController
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapter

/**
 * 上面支持添加头布局，下面支持添加尾布局
 */
class SparrowAdapter(
    loadMoreController: LoadMoreController? = null,
    vararg delegates: AdapterDelegate<List<BaseAdapterItem>>
) : QQBaseAdapter(loadMoreController, *delegates) {


    fun addHeader(view: View) {
        val headerItem = items.firstOrNull { it is HeaderItem } as? HeaderItem
        if (headerItem == null) {
            addItem(HeaderItem(mutableListOf(view)), 0)
        } else {
            headerItem.views.add(view)
            // Resetting hasAdded and moving the item back to index 0 makes the next bind rebuild
            // the layout with the new view included.
            headerItem.hasAdded = false
            removeItem(headerItem)
            addItem(headerItem, 0)
        }
    }

    private val headerAndFooterCount: Int
        get() {
            return items.count { it is HeaderItem || it is FooterItem }
        }

    val headerCount: Int
        get() {
            return items.count { it is HeaderItem }
        }

    val footerCount: Int
        get() {
            return items.count { it is FooterItem }
        }

    /**
     * 有效的数据
     */
    fun pureDataCount(): Int {
        // Example: itemCount 12 with one header, one footer and loadMoreItemCount 1 gives 9.
        return itemCount - headerAndFooterCount - loadMoreItemCount
    }

    private val footerIndex: Int
        get() {
            val index = indexOfLoadMore()
            // Footers go before the load-more item if there is one, else before the existing
            // footers. For example, itemCount 10 with one footer gives 9.
            return if (index < 0) itemCount - footerCount else index
        }

    override fun offset(startIndex: Int): Int {
        return if (startIndex in 0 until items.size) {
            if (startIndex == 0)
                // Index 0 is moved past the header, so nothing lands above it; other in-range
                // indexes are unchanged.
                headerCount
            else startIndex
        } else {
            initItems()
            footerIndex
        }
    }

    init {
        initItems()
        delegatesManager.addDelegate(HeaderAdapterDelegate())
        delegatesManager.addDelegate(FooterAdapterDelegate())
    }

}
