/*
 * A pager whose swiping is switched by one flag: while swipeEnabled is false, both touch callbacks
 * return false, so drags are neither intercepted nor consumed.
 */
package com.dorrelix.qiaoqiao.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.dorrelix.qiaoqiao.base.widget.RobustViewPager

class ToggleViewPager(context: Context, attrs: AttributeSet?) : RobustViewPager(context, attrs) {

    /**
     * Starts false, so every new pager ignores swipes until this is set true.
     */
    var swipeEnabled = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (swipeEnabled) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (swipeEnabled) super.onTouchEvent(ev) else false
    }
}
