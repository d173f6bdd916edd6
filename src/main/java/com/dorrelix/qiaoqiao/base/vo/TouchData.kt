/*
 * Touch event on a view, keyed by viewId, with an optional view and payload; the factories build
 * clicks and long clicks.
 */
package com.dorrelix.qiaoqiao.base.vo

import android.view.View
import androidx.annotation.IdRes

data class TouchData(val view: View?, @IdRes val viewId:Int, val type: Type, val data: Any?) {

    companion object {

        /**
         * 构建点击的快速方法
         */
        fun click(@IdRes viewId:Int, view: View? = null, data: Any? = null): TouchData {
            return TouchData(view, viewId, Type.CLICK, data)
        }

        /**
         * 构建长按的快速方法
         */
        fun longClick(@IdRes viewId:Int, view: View? = null, data: Any? = null): TouchData {
            return TouchData(view, viewId, Type.LONG_CLICK, data)
        }
    }

    enum class Type {
        /**
         * Swipe types have no factory; build them with the constructor.
         */
        CLICK, LONG_CLICK, SWIPE_UP, SWIPE_DOWN
    }

    val isClick get() = type == Type.CLICK
    val isLongClick get() = type == Type.LONG_CLICK

    /**
     * Unchecked cast: a wrong T fails only where the caller uses the value; null data gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> typedData(): T? = data?.let { it as T }
}
