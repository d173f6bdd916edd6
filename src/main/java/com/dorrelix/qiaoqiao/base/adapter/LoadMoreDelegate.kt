/*
 * Renders the LoadMoreItem row of an AdapterDelegates list. It claims any LoadMoreItem position,
 * inflates the loading-more layout, and on each bind maps the item's status onto the row's
 * visibility, progress indicator, text and click handling. Taps on an error row are forwarded to
 * the optional controller.
 */
package com.dorrelix.qiaoqiao.base.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.dorrelix.qiaoqiao.base.R

/**
 * 加载更多到实现，一般通过包含单个类型到item到数据集使用
 */
class LoadMoreDelegate(
    private val loadMoreController: LoadMoreController? = null
) : AbsListItemAdapterDelegate<LoadMoreItem, BaseAdapterItem, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LoadingMoreViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.qqbase_item_loading_more, parent, false)
        )
    }

    override fun isForViewType(
        item: BaseAdapterItem,
        items: MutableList<BaseAdapterItem>,
        position: Int
    ): Boolean {
        return item is LoadMoreItem
    }

    override fun onBindViewHolder(
        item: LoadMoreItem,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder !is LoadingMoreViewHolder) return
        val status = item.statusResource
        // A loaded status hides the whole row, but text and progress are still set below, so a
        // later bind that shows the row again finds them ready.
        holder.itemView.isVisible = !status.isLoaded
        val loadingProgress = holder.getView<View>(R.id.qqbase_loading_more_progress)
        val loadingText = holder.getView<TextView>(R.id.qqbase_loading_more_text)
        Log.d("LoadMoreDelegate", "onBinderViewHolder: $status")
        if (status.isError || status.isEmpty) {
            loadingText.text = if (status.isError) item.errText()
            else item.emptyText()
            loadingProgress.isVisible = false
        } else if (status.isLoading) { // 显示正在加载
            loadingText.text = item.loadingText()
            loadingProgress.isVisible = true
        } else {
            // Holders are recycled, so this branch clears the text and progress that an earlier
            // bind may have left.
            loadingText.text = ""
            loadingProgress.isVisible = false
        }

        // Only error rows take taps, and a tap calls onLoadMoreStart directly; with a null
        // controller the tap does nothing. Other statuses drop the listener so that a recycled row
        // cannot fire an old retry.
        if (status.isError) {
            holder.itemView.setOnClickListener {
                loadMoreController?.onLoadMoreStart()
            }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    class LoadingMoreViewHolder(itemView: View) : QQBaseViewHolder(itemView)

}
