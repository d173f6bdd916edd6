/*
 * Adapter delegate shared by the nearby-people cards. Each holder inflates the same NearbyView
 * shell and adds an inner layout chosen by the subclass. Binding then passes the item and the
 * click listener to that shell. The sealed subclasses add their own binding step and choose which
 * items they handle.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleObserver

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapterDelegate
import com.dorrelix.qiaoqiao.base.adapter.QQBaseViewHolder
import com.dorrelix.qiaoqiao.vo.NearbyPeople

sealed class AbsNearbyItemView : QQBaseAdapterDelegate<NearbyPeople, BaseAdapterItem, QQBaseViewHolder>() {
    var onClickListener: NearbyView.OnClickActionListener? = null
    var lifecycleObserver: LifecycleObserver? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * The observer is only added here, when a holder is created, so lifecycleObserver must be set
     * before the list creates holders. Holders created earlier never receive an observer that is
     * set later.
     */
    override fun onCreateViewHolder(parent: ViewGroup): QQBaseViewHolder {
        return QQBaseViewHolder.withLayout(R.layout.item_nearby_people, parent).apply {
            (itemView as NearbyView).addVariantContentView(getLayoutId(), null)
            lifecycleObserver?.let {
                viewLifecycleOwner.addObserver(it)
            }
        }
    }

    override fun onBindViewHolder(item: NearbyPeople, holder: QQBaseViewHolder, payloads: List<Any>) {
        (holder.itemView as? NearbyView)?.bindData(item, onClickListener)
    }
}
