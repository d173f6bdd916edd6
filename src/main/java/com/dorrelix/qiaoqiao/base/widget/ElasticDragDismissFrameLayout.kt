package com.dorrelix.qiaoqiao.base.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dorrelix.qiaoqiao.base.R
import kotlin.math.log10
import kotlin.math.min
import unnamed.ColorUtils
import unnamed.InterpolatorHolder

/**
 * A [FrameLayout] with elastic scrolling / overscrolling, drag to dismiss and drag [DragListener]s.
 */
open class ElasticDragDismissFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val NO_OFFSET = 0
    }

    /**
     * Elasticity factor while dragging (the further you drag, the less the view moves)
     */
    private var elasticity = .8f


    // state tracking
    private var dragging = false
    private var draggingUp = false
    private var draggingDown = false
    private var dragOffset = 0f
    /**
     * Stays Float.MAX_VALUE unless a distance or fraction is set. Then the drag percent stays near
     * 0 and settle never reports a dismissal.
     */
    private var dragDismissDistance = Float.MAX_VALUE
    private var lastPointerCount = 0

    /**
     * The fraction (of our height) that a drag has to travel to trigger dismissal.
     * If <= 0, the dismiss distance is not derived from the height.
     */
    private var dragDismissFraction = -1f

    private var dragDismissScale = 1f
    private var shouldScale = false

    /**
     * Whether dragging is enabled. If false, reset any drag in progress.
     */
    var dragEnabled = true
        set(dragEnabled) {
            // Turning dragging off resets at once, so the view springs back even mid-gesture.
            field = dragEnabled
            if (!dragEnabled) {
                resetDrag()
            }
        }

    private val gestureDetector: GestureDetector
    var dragListeners: MutableList<DragListener>? = null
    private var lastAction: Int = 0


    /**
     * Allows others to be notified of the dragging state of the view.
     */
    abstract class DragListener {
        /**
         * Notification of the approximate current dragging state.
         *
         * @param dragDismissFraction the elastic (logarithmic) drag fraction, 0 once the drag is reset.
         * @param dragDismissDistance the translation (in pixels) applied to the view, negative when
         * dragging up.
         * @param elasticOffset the raw drag offset relative to the dismiss distance, clamped to be
         * between 0 & 1.
         * @param elasticOffsetPixels the raw accumulated drag offset (in pixels).
         */
        open fun onDragUpdate(
            dragDismissFraction: Float, dragDismissDistance: Float,
            elasticOffset: Float, elasticOffsetPixels: Float
        ) {
            // no-op
        }

        /**
         * Notification that dragging has settled beyond the dismiss distance.
         */
        open fun onDragSettled() {
            // no-op
        }
    }

    /**
     * Fades the status and navigation bars of the activity's window while dragging.
     */
    open class SystemBarColorListener(private val activity: Activity) : DragListener() {
        /**
         * Alphas are read once here, so fading always scales the starting alpha rather than an
         * already faded one.
         */
        private val statusBarAlpha: Int = Color.alpha(activity.window.statusBarColor)
        private val navigationBarAlpha: Int = Color.alpha(activity.window.navigationBarColor)
        /**
         * True when the display is square, at least 600dp in smallest width, or taller than wide.
         * It only gates fading the navigation bar during upward drags.
         */
        private val isTabletLayout =
            (activity.resources.displayMetrics.widthPixels == activity.resources.displayMetrics.heightPixels
            || activity.resources.configuration.smallestScreenWidthDp >= 600)
                    || activity.resources.displayMetrics.widthPixels < activity.resources.displayMetrics.heightPixels


        override fun onDragUpdate(
            dragDismissFraction: Float, dragDismissDistance: Float,
            elasticOffset: Float, elasticOffsetPixels: Float
        ) {
            // Branch order matters. A positive translation (dragging down) fades the status bar,
            // zero restores both bars, and a negative one fades the navigation bar only when
            // isTabletLayout holds.
            when {
                dragDismissDistance > 0 -> {
                    val statusBarColor = ColorUtils.withAlpha(
                        activity.window.statusBarColor,
                        ((1 - elasticOffset) * statusBarAlpha).toInt()
                    )
                    activity.window.statusBarColor = statusBarColor
                }
                dragDismissDistance == 0f -> {
                    val statusBarColor = ColorUtils.withAlpha(
                        activity.window.statusBarColor, statusBarAlpha
                    )
                    activity.window.statusBarColor = statusBarColor
                    val navigationBarColor = ColorUtils.withAlpha(
                        activity.window.navigationBarColor, navigationBarAlpha
                    )
                    activity.window.navigationBarColor = navigationBarColor
                }
                isTabletLayout -> {
                    val navBarColor = ColorUtils.withAlpha(
                        activity.window.navigationBarColor,
                        ((1 - elasticOffset) * navigationBarAlpha).toInt()
                    )
                    activity.window.navigationBarColor = navBarColor
                }
            }
        }
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ElasticDragDismissFrameLayout, 0, 0)
        // An explicit distance wins. The fraction is only read when no distance attribute is
        // given.
        if (ta.hasValue(R.styleable.ElasticDragDismissFrameLayout_dragDismissDistance)) {
            dragDismissDistance = ta.getDimensionPixelSize(
                R.styleable.ElasticDragDismissFrameLayout_dragDismissDistance,
                0
            ).toFloat()
        } else if (ta.hasValue(R.styleable.ElasticDragDismissFrameLayout_dragDismissFraction)) {
            dragDismissFraction = ta.getFloat(
                R.styleable.ElasticDragDismissFrameLayout_dragDismissFraction,
                dragDismissFraction
            )
        }
        if (ta.hasValue(R.styleable.ElasticDragDismissFrameLayout_dragDismissScale)) {
            dragDismissScale = ta.getFloat(
                R.styleable.ElasticDragDismissFrameLayout_dragDismissScale,
                dragDismissScale
            )
            // Scaling is only applied when the attribute is present and differs from 1.
            shouldScale = dragDismissScale != 1f
        }
        if (ta.hasValue(R.styleable.ElasticDragDismissFrameLayout_dragElasticity)) {
            elasticity =
                ta.getFloat(R.styleable.ElasticDragDismissFrameLayout_dragElasticity, elasticity)
        }
        ta.recycle()
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // only mostly vertical scrolls move the layout
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    // distanceY is the previous position minus the current one, so it has the same
                    // sign as nested-scroll dy: positive means dragging up.
                    applyDragOffset(distanceY.toInt())
                }
                return true
            }
        })
    }

    open fun handleTouch(ev: MotionEvent) {
        val action = ev.action
        val actionMasked = action and MotionEvent.ACTION_MASK
        val pointerCount = ev.pointerCount
        // only drag with a single finger
        if (dragEnabled && ev.pointerCount <= 1) {
            // after a change in the pointer count, ignore events until the next down
            if (lastPointerCount > 0
                && lastPointerCount != pointerCount
                && actionMasked != MotionEvent.ACTION_DOWN) {
                return
            }
            lastPointerCount = pointerCount
            if (!dragging) {
                // Called directly to record lastAction and to set dragging when the base class
                // does not intercept.
                onInterceptTouchEvent(ev)
            }
            if (dragging) {
                // Reset only once a direction was chosen. A gesture that never moved leaves
                // dragging set.
                if ((actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_UP)
                    && (draggingDown || draggingUp)
                ) {
                    // stopped dragging, notify listeners
                    resetDrag()
                }
                gestureDetector.onTouchEvent(ev)
            }
        } else {
            // if we were dragging, reset
            if (isDragging()) {
                resetDrag()
            }
            // A synthetic cancel ends the detector's current gesture, so a later single-finger
            // move does not continue the old scroll.
            val cancelEvent = MotionEvent.obtain(ev)
            cancelEvent.action = MotionEvent.ACTION_CANCEL
            gestureDetector.onTouchEvent(cancelEvent)
            cancelEvent.recycle()
            lastPointerCount = pointerCount
        }
    }

    open fun isDragging(): Boolean {
        return dragging || draggingDown || draggingUp
    }

    private fun resetDrag() {
        dragging = false
        settle()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        lastAction = ev.action
        return if (super.onInterceptTouchEvent(ev)) {
            true
        } else {
            // start tracking a drag ourselves
            dragging = true
            false
        }
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Only vertical nested scrolls are taken. Horizontal ones go to the child alone.
        return nestedScrollAxes and View.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // While already dragged, scroll back toward rest is consumed here first, so the layout
        // returns to its place before the child scrolls again.
        if (draggingDown && dy > 0 || draggingUp && dy < 0) {
            applyDragOffset(dy)
            consumed[1] = dy
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // Only overscroll the child could not use becomes drag offset. Zero is ignored in
        // applyDragOffset.
        applyDragOffset(dyUnconsumed)
    }

    override fun onStopNestedScroll(child: View) {
        settle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputed on every size change, e.g. height 2000 with fraction 0.25 gives a 500px
        // dismiss distance.
        if (dragDismissFraction > 0f) {
            dragDismissDistance = h * dragDismissFraction
        }
    }

    /**
     * Applies the scroll offset (accounting for elasticity) to our content.
     * Notifies any [DragListener]s.
     *
     * @param scroll the raw (unscaled by elasticity) scroll dragDistance
     */
    private fun applyDragOffset(scroll: Int) {
        if (scroll == NO_OFFSET) {
            return
        }
        dragOffset += scroll.toFloat()
        // The direction is fixed by the first nonzero scroll. The pivot sits on the edge opposite
        // the drag direction, so that edge stays put while scaling.
        if (scroll < 0 && !draggingUp && !draggingDown) {
            draggingDown = true
            if (shouldScale) {
                pivotY = height.toFloat()
            }
        } else if (scroll > 0 && !draggingDown && !draggingUp) {
            draggingUp = true
            if (shouldScale) {
                pivotY = 0f
            }
        }
        // Example: distance 500, offset -250 gives linear 0.5, log10(1.5) ≈ 0.176, translation
        // 0.176 * 500 * 0.8 ≈ 70px. Reaching the full distance gives only log10(2) ≈ 0.301.
        val linearDragPercent = Math.abs(dragOffset) / dragDismissDistance
        var dragPercent = log10(1 + linearDragPercent)
        val dragTranslation = dragPercent * dragDismissDistance * elasticity
        var dragTranslationY = dragTranslation
        if (draggingUp) {
            dragTranslationY *= -1.0f
        }
        translationY = dragTranslationY
        if (shouldScale) {
            // With dragDismissScale 0.9 and dragPercent 0.176, scale = 1 - 0.1 * 0.176 ≈ 0.982.
            val scale = 1 - (1 - dragDismissScale) * dragPercent
            scaleX = scale
            scaleY = scale
        }
        // The offset crossed back through zero. Clearing the direction lets the next scroll choose
        // a new one.
        val crossedBackThroughZero =
            draggingDown && dragOffset >= 0 || draggingUp && dragOffset <= 0
        if (crossedBackThroughZero) {
            dragTranslationY = 0f
            dragPercent = dragTranslationY
            dragOffset = dragPercent
            draggingUp = false
            draggingDown = false
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
        }
        dispatchDragUpdate(
            dragPercent,
            dragTranslationY,
            min(1f, Math.abs(dragOffset) / dragDismissDistance),
            dragOffset
        )
    }

    private fun dispatchDragUpdate(
        dragDismissFraction: Float, dragDismissDistance: Float,
        elasticOffset: Float, elasticOffsetPixels: Float
    ) {
        val listeners = dragListeners
        if (listeners != null && !listeners.isEmpty()) {
            for (listener in listeners) {
                listener.onDragUpdate(dragDismissFraction, dragDismissDistance, elasticOffset, elasticOffsetPixels)
            }
        }
    }

    /**
     * Determines and performs the appropriate animation for elastically pulling the view
     * back to the 'at rest' position or dismissing.
     * Notifies any [DragListener]s.
     */
    open fun settle() {
        // Dismissal is judged on the raw offset, not the elastic translation. On dismissal the
        // offset and direction are kept, not cleared.
        if (Math.abs(dragOffset) >= dragDismissDistance) {
            val listeners = dragListeners
            if (listeners != null && !listeners.isEmpty()) {
                for (listener in listeners) {
                    listener.onDragSettled()
                }
            }
        } else {
            // view has not been dragged far enough to dismiss. Spring it back!
            if (lastAction == MotionEvent.ACTION_DOWN) {
                // if the touch was just a tap do it immediately
                translationY = 0f
                scaleX = 1f
                scaleY = 1f
            } else {
                animate().translationY(0f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .setInterpolator(InterpolatorHolder.interpolator.value)
                    .setListener(null)
                    .start()
            }
            // clear out
            dragOffset = 0f
            draggingDown = false
            draggingUp = false
            dispatchDragUpdate(0f, 0f, 0f, 0f)
        }
    }

}
