/*
 * Renders a FooterItem as a vertical, full-width LinearLayout that holds the item's views, and
 * claims a FooterItem only when it is in the last list position. The layout is created empty and
 * filled on the first bind. After that, the item's hasAdded flag turns later binds into no-ops.
 */
package com.dorrelix.qiaoqiao.base.adapter.ef

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapterDelegate
import com.dorrelix.qiaoqiao.base.adapter.QQBaseViewHolder

class FooterAdapterDelegate : QQBaseAdapterDelegate<FooterItem,BaseAdapterItem,QQBaseViewHolder>() {

    override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
        // A FooterItem anywhere but the last position is not claimed by this delegate.
        return item is FooterItem && position == (items.size - 1)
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
        item: FooterItem,
        holder: QQBaseViewHolder,
        payloads: MutableList<Any>
    ) {
        if (item.hasAdded){
            return
        }
        val root = holder.itemView as? LinearLayout
        // Clears children left from an earlier fill. Each view must have no other parent, or
        // addView throws.
        root?.removeAllViews()
        item.views.forEach { view ->
            root?.addView(view)
        }
        item.hasAdded = true
    }
}
