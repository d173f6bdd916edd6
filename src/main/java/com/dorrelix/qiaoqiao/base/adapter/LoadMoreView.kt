/*
 * Abstracts the footer view that shows load-more state: getView creates it, and the show and hide
 * methods update it from a LoadMoreItem. SimpleDef uses the same layout and view ids as
 * LoadMoreDelegate, looks the children up by id and skips any that are missing.
 */
package com.dorrelix.qiaoqiao.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible

import com.dorrelix.qiaoqiao.base.R

interface LoadMoreView {

    /**
     * 显示更多到视图
     */

    fun getView(context: Context, parent: ViewGroup): View

    /**
     * 显示加载中的状态信息
     */
    fun showLoading(item: LoadMoreItem, loadMoreView: View)

    /**
     * 显示出错的状态信息
     */
    fun showError(item: LoadMoreItem, loadMoreView: View)

    /**
     * 显示空内容的状态信息
     */
    fun showEmpty(item: LoadMoreItem, loadMoreView: View)

    /**
     * 隐藏更多的视图
     */
    fun hide(item: LoadMoreItem, loadMoreView: View)

    class SimpleDef : LoadMoreView {
        override fun getView(context: Context, parent: ViewGroup): View {
            // Inflates from the parent's context; the context argument is not read.
            return LayoutInflater.from(parent.context).inflate(R.layout.qqbase_item_loading_more, parent, false)
        }

        /**
         * 显示 progress ,显示加载中
         */
        override fun showLoading(item: LoadMoreItem, loadMoreView: View) {
            val status = item.statusResource
            // A loaded status hides the view, even though this method is asked to show loading.
            loadMoreView.isVisible = !status.isLoaded
            loadMoreView.findViewById<View>(R.id.qqbase_loading_more_progress)?.isVisible = true
            loadMoreView.findViewById<TextView>(R.id.qqbase_loading_more_text)?.text = item.loadingText()
        }

        /**
         * 显示 show error text， 隐藏 progress
         */
        override fun showError(item: LoadMoreItem, loadMoreView: View) {
            // Forces the view visible and picks errText for an error status and emptyText for any
            // other, which is what lets showEmpty reuse this method.
            loadMoreView.isVisible = true
            val status = item.statusResource

            val loadingProgress = loadMoreView.findViewById<View>(R.id.qqbase_loading_more_progress)
            val loadingText = loadMoreView.findViewById<TextView>(R.id.qqbase_loading_more_text)
            loadingText?.text = if (status.isError) item.errText() else item.emptyText()
            loadingProgress?.isVisible = false
        }

        /**
         * 显示空内容信息，与错误状态共用显示逻辑
         */
        override fun showEmpty(item: LoadMoreItem, loadMoreView: View) {
            showError(item, loadMoreView)
        }

        /**
         * 隐藏view
         */
        override fun hide(item: LoadMoreItem, loadMoreView: View) {
            // Only visibility changes; the text and progress keep their last state.
            loadMoreView.isVisible = false
        }
    }
}
