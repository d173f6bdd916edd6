/*
 * Wraps an item view with a lazily created lifecycle owner and a per-holder cache of child views
 * looked up by id.
 */
package com.dorrelix.qiaoqiao.base.adapter

import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.dorrelix.qiaoqiao.base.arccomponent.ViewLifecycleOwner

open class QQBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both lazies use NONE, so they assume access from one thread, as RecyclerView binding runs on
     * the main thread.
     */
    val viewLifecycleOwner by lazy(LazyThreadSafetyMode.NONE) {
        ViewLifecycleOwner(itemView)
    }

    private val cachedViews by lazy(LazyThreadSafetyMode.NONE) {
        SparseArray<View>()
    }

    /**
     * The cast is unchecked; asking for a T that does not match the view's real type fails only
     * where the caller uses it.
     */
    fun <T : View> getView(@IdRes viewId: Int): T {
        return (cachedViews[viewId] ?: itemView.findViewById<View>(viewId).also {
            cachedViews.put(viewId, it)
            Log.d(TAG, "find view by id: $viewId, return $it")
        }) as T
    }

    companion object {
        private const val TAG = "QQBaseViewHolder"

        @JvmStatic
        fun withLayout(@LayoutRes layoutId: Int, parent: ViewGroup): QQBaseViewHolder {
            // Passing attachToRoot false leaves attaching the view to RecyclerView while still
            // taking layout params from the parent.
            val inflate = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return QQBaseViewHolder(inflate)
        }
    }

}
