/*
 * Wraps a single scrollable child inside a ViewPager2 so that drags along the pager's axis go to
 * the child while it can still scroll that way, and to the pager otherwise. onInterceptTouchEvent
 * finds the nearest ViewPager2 ancestor, stores the touch start in startX and startY on
 * ACTION_DOWN, and on ACTION_MOVE uses canChildScroll and touchSlop to decide whether ancestors
 * may intercept. It works only through requestDisallowInterceptTouchEvent and never intercepts
 * touches itself.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Lets a scrollable child inside a ViewPager2 keep the touch events while it can scroll.
 */
class NestedScrollableHost : FrameLayout {
    var touchSlop = 0
    var startX = 0f
    var startY = 0f

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Only the first child is consulted; with no children, every scroll check reports false.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta means the finger moved right or down, so the content would scroll
        // toward its start: delta 40f gives direction -1. Orientations other than the two
        // ViewPager2 constants throw.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        parentViewPager?.let { parent ->
            val orientation = parent.orientation
            // If the child cannot scroll either way, there is nothing to keep, so the pager
            // handles the touch normally.
            if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
                return@let
            }
            if (e.action == MotionEvent.ACTION_DOWN) {
                startX = e.x
                startY = e.y
                // this.parent is the host's direct parent, not the pager named parent in this
                // block. The request travels up through every ancestor, so the pager cannot take
                // the gesture before its direction is known.
                this.parent.requestDisallowInterceptTouchEvent(true)
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                val dx: Float = e.x - startX
                val dy: Float = e.y - startY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // assuming ViewPager2 touch-slop is 2x touch-slop of child
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                // Example with a horizontal pager and touchSlop 16: dx 30 and dy 10 scale to 15
                // and 10, both within the slop, so nothing is decided yet. dx 40 scales to 20,
                // which exceeds the slop and is parallel, so the child is asked about direction
                // -1.
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        this.parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            this.parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            this.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
