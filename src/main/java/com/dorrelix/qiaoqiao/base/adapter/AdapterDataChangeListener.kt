package com.dorrelix.qiaoqiao.base.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter observer that reports every kind of change (whole set, inserted, removed, changed,
 * moved ranges) through one callback, for screens that only re-check the adapter as a whole.
 */
abstract class AdapterDataChangeListener : RecyclerView.AdapterDataObserver() {

    abstract fun onDataChanged()

    override fun onChanged() = onDataChanged()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onDataChanged()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onDataChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onDataChanged()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onDataChanged()
}
