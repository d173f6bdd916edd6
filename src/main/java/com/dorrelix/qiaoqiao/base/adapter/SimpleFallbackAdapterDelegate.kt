/*
 * Draws any item that none of the adapter's other delegates claims. It inflates the
 * qqbase_item_fallback layout into a FallbackViewHolder and, on bind, logs the item and sets the
 * layout's TextView to a fixed error message. Binding checks the holder type first, so any other
 * holder is left unchanged.
 */
package com.dorrelix.qiaoqiao.base.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsFallbackAdapterDelegate
import com.dorrelix.qiaoqiao.base.R

class SimpleFallbackAdapterDelegate<E> : AbsFallbackAdapterDelegate<List<E>>() {

    private val TAG = "SimpleFallbackAdapter"

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.qqbase_item_fallback, parent, false)
        return FallbackViewHolder(itemView)
    }

    override fun onBindViewHolder(
        items: List<E>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is FallbackViewHolder) {
            // getOrNull keeps a stale position from throwing while logging.
            Log.d(TAG, "onBindViewHolder: ${items.getOrNull(position)}")
            holder.itemView
                .findViewById<TextView>(R.id.qqbase_fallback)
                .text = "异常内容类型"
        }
    }

    class FallbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
