/*
 * A ScrollView that claims every touch event, so dragging a finger never scrolls it, though
 * scrolling from code still works.
 */
package com.dorrelix.qiaoqiao.ui.moments.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * Overloaded constructors let it be inflated from XML.
 */
class MyScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // 消费所有触摸事件，且不交给 ScrollView 处理滚动
        return true
    }
}
