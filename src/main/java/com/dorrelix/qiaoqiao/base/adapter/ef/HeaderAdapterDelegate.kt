/*
 * Renders a HeaderItem as a vertical, full-width LinearLayout holding the item's views, and claims
 * the item only at position 0. The layout starts empty and is filled on the first bind. hasAdded
 * then skips later binds until something resets it, as SparrowAdapter.addHeader does when it
 * appends a view.
 */
package com.dorrelix.qiaoqiao.base.adapter.ef

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapterDelegate
import com.dorrelix.qiaoqiao.base.adapter.QQBaseViewHolder

class HeaderAdapterDelegate :
    QQBaseAdapterDelegate<HeaderItem, BaseAdapterItem, QQBaseViewHolder>() {
    override fun isForViewType(
        item: BaseAdapterItem,
        items: MutableList<BaseAdapterItem>,
        position: Int
    ): Boolean {
        return item is HeaderItem && position == 0
    }

    override fun onCreateViewHolder(parent: ViewGroup): QQBaseViewHolder {
        val linearLayout = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
        return QQBaseViewHolder(linearLayout)
    }

    override fun onBindViewHolder(
        item: HeaderItem,
        holder: QQBaseViewHolder,
        payloads: MutableList<Any>
    ) {
        if (item.hasAdded) {
            return
        }
        val root = holder.itemView as? LinearLayout
        // Clearing first means a re-fill after hasAdded is reset holds each view once. A view
        // still attached to another parent makes addView throw.
        root?.removeAllViews()
        item.views.forEach { view ->
            root?.addView(view)
        }
        item.hasAdded = true
    }
}
