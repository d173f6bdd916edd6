/*
 * ViewPager whose touch handlers catch exceptions from the base class, log them and carry on.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Has only the two-argument constructor, so code must pass attrs explicitly, possibly null.
 */
open class RobustViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    //手动在try catch中调用viewPager的onInterceptTouchEvent、onTouchEvent，捕获Exception防止崩溃
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            Log.e("RobustViewPager", "onInterceptTouchEvent: ", e)
        }
        // After an exception the event counts as not intercepted here and as not consumed in
        // onTouchEvent.
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onTouchEvent(ev)
        } catch (e: Exception) {
            Log.e("RobustViewPager", "onTouchEvent: ", e)
        }
        return false
    }
}
