/*
 * Joins click and long-click listening; by default clicks are ignored and long clicks return
 * false, so they are left unconsumed.
 */
package com.dorrelix.qiaoqiao.base.adapter

import android.view.View

/**
 * 可以处理reycler view每个item里面所有view到事件监听器， 并统一回传到 [OnItemViewListener]
 */
interface OnViewUniformListener : View.OnClickListener, View.OnLongClickListener {

    override fun onClick(v: View?) {
    }

    override fun onLongClick(v: View?): Boolean {
        return false
    }
}
