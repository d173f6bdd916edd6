/*
 * Forwards clicks and long clicks on item views to the listener as TouchData carrying the view id
 * and the position fixed at construction.
 */
package com.dorrelix.qiaoqiao.base.adapter

import android.view.View

import com.dorrelix.qiaoqiao.base.vo.TouchData

class OnViewUniformListenerAdapter(private val listener: OnItemViewListener?, private val position: Int) :
    OnViewUniformListener {

    override fun onClick(v: View?) {
        v ?: return
        listener?.onItemViewTouchAction(TouchData.click(v.id), position)
    }

    /**
     * Consumes the long click even when the listener is null.
     */
    override fun onLongClick(v: View?): Boolean {
        v ?: return super.onLongClick(v)
        listener?.onItemViewTouchAction(TouchData.longClick(v.id), position)
        return true
    }
}
