/*
 * The row keeps its two children side by side, with the content at x 0 and the menu just past its
 * right edge. Opening scrolls the whole group right by the menu's width, so scrollX alone is the
 * open state. onInterceptTouchEvent decides when a horizontal drag takes over the gesture;
 * onTouchEvent then makes the row follow the finger and snaps it open or shut on release.
 */
package com.dorrelix.qiaoqiao.third.swipev

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * One row of a SwipeRecyclerView: the adapter's item view with a menu to its right that a
 * leftward swipe reveals (it snaps open or closed on release).
 */
class SwipeMenuLayout(context: Context) : ViewGroup(context) {

    var contentView: View? = null
        private set
    val menuView: LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var dragging = false

    init {
        addView(menuView)
    }

    fun setContent(view: View) {
        contentView?.let { removeView(it) }
        contentView = view
        // Inserting the content at index 0 keeps the menu, added in init, as the last child.
        addView(view, 0)
    }

    /**
     * scrollX stays between 0 and the menu width, because drags are clamped to that range.
     */
    val isMenuOpen: Boolean get() = scrollX > 0

    fun openMenu() = scrollTo(menuView.measuredWidth, 0)

    fun closeMenu() = scrollTo(0, 0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = contentView
        // With no content the row is measured zero pixels tall.
        if (content == null) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0)
            return
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val height = content.measuredHeight
        // The menu takes its natural width and exactly the content's height, so a 72 px row gets
        // 72 px tall buttons.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        setMeasuredDimension(content.measuredWidth, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        contentView?.layout(0, 0, width, b - t)
        // The menu lies outside the row's own bounds and only comes into view as scrollX grows.
        menuView.layout(width, 0, width + menuView.measuredWidth, b - t)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; downY = ev.y; lastX = ev.x; dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                // The drag begins only when a menu exists and the horizontal move beats both the
                // touch slop and the vertical move. With a slop of 8, dx 20 and dy 5 starts a
                // drag, while dx 20 and dy 30 leaves the gesture to the list.
                if (menuView.childCount > 0 && abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    dragging = true
                    // This stops the enclosing list from taking the rest of the gesture for its
                    // own scroll.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; lastX = event.x
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val max = menuView.measuredWidth
                // A finger moving left raises scrollX. With scrollX 50, lastX 200 and x 180 the
                // row scrolls to 70, capped at the menu width.
                val target = (scrollX + (lastX - event.x)).toInt().coerceIn(0, max)
                scrollTo(target, 0)
                lastX = event.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The row snaps to whichever end is nearer: with a 200 px menu, scrollX 101 opens
                // it and 100 closes it.
                if (scrollX > menuView.measuredWidth / 2) openMenu() else closeMenu()
                dragging = false
            }
        }
        return true
    }
}
