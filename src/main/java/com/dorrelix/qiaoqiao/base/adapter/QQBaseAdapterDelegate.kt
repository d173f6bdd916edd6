/*
 * Base delegate that claims every item it is offered and builds click listeners bound to a
 * holder's position.
 */
package com.dorrelix.qiaoqiao.base.adapter

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

abstract class QQBaseAdapterDelegate<I : T, T : Any, VH : RecyclerView.ViewHolder> :
    AbsListItemAdapterDelegate<I, T, VH>() {

    var itemViewListener: OnItemViewListener? = null

    /**
     * The position is read when this is called, so a listener built before a move keeps the old
     * index.
     */
    fun getOnClickListener(holder: RecyclerView.ViewHolder): OnViewUniformListener =
        OnViewUniformListenerAdapter(itemViewListener, holder.adapterPosition)

    override fun isForViewType(item: T, items: MutableList<T>, position: Int): Boolean {
        return true
    }

}
