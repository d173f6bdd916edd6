package com.dorrelix.qiaoqiao.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The behavior a floating button may carry in a CoordinatorLayout; the dates page looks it up on
 * its publish button (the hiding on scroll itself is done by ViewScrollListener).
 */
open class ScrollAutoHideBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : CoordinatorLayout.Behavior<View>(context, attrs)
