/*
 * setAdapter wraps the caller's adapter in an inner Wrapper and getAdapter hides that wrapper, so
 * callers keep seeing their own adapter. The Wrapper forwards counts, view types and binds, puts
 * each created item view inside a SwipeMenuLayout, and rebuilds the row's right menu from
 * menuCreator on every bind. Change notices from the inner adapter reach the list only while the
 * Wrapper observes it. Observing follows both the Wrapper's attachment to the list and the list's
 * attachment to the window.
 */
package com.dorrelix.qiaoqiao.third.swipev

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.ItemComparator
import unnamed.MenuBridge
import unnamed.OnItemClickListener
import unnamed.OnItemMenuClickListener
import unnamed.SwipeMenuItems

/**
 * A RecyclerView whose rows get a swipe menu: the menu creator fills each row's left and right
 * menu items (the right ones are shown, revealed by swiping left), a tap on a menu item goes to
 * the menu click listener and a tap on the row to the item click listener.
 */
class SwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var menuCreator: ItemComparator? = null
    private var menuClickListener: OnItemMenuClickListener? = null
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Holds the unwrapped adapter, and is null after a null adapter is set.
     */
    private var original: Adapter<ViewHolder>? = null

    fun setSwipeMenuCreator(creator: ItemComparator?) {
        menuCreator = creator
    }

    fun setOnItemMenuClickListener(listener: OnItemMenuClickListener?) {
        menuClickListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun setAdapter(adapter: Adapter<*>?) {
        // A null adapter reaches super as null; any other adapter is handed over only inside a new
        // Wrapper.
        original = adapter as Adapter<ViewHolder>?
        super.setAdapter(adapter?.let { Wrapper(it) })
    }

    /** The adapter that was set (the rows' own adapter, not the swipe wrapper). */
    override fun getAdapter(): Adapter<*>? = original

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (super.getAdapter() as? Wrapper)?.let {
            if (!it.observing) {
                it.setObserving(true)
                it.notifyDataSetChanged()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (super.getAdapter() as? Wrapper)?.setObserving(false)
    }

    private companion object {
        /**
         * itemView is final in RecyclerView's ViewHolder, so it is reached by reflection; the
         * field is looked up once and shared.
         */
        val itemViewField = ViewHolder::class.java.getDeclaredField("itemView").apply { isAccessible = true }
    }

    private inner class Wrapper(val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {

        var observing = false
            private set

        /**
         * The wrapper adds no rows of its own, so each notice is relayed with the same positions
         * and counts.
         */
        private val observer = object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                    notifyItemRangeChanged(positionStart, itemCount)
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                    notifyItemRangeChanged(positionStart, itemCount, payload)
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                    notifyItemRangeInserted(positionStart, itemCount)
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                    notifyItemRangeRemoved(positionStart, itemCount)
                // A move is relayed as a full refresh rather than as a move.
                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                    notifyDataSetChanged()
        }

        fun setObserving(on: Boolean) {
            // This guard matters because registering the same observer twice makes RecyclerView
            // throw IllegalStateException, and the window and adapter callbacks both call this
            // method.
            if (on == observing) return
            observing = on
            if (on) inner.registerAdapterDataObserver(observer) else inner.unregisterAdapterDataObserver(observer)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            setObserving(true)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            setObserving(false)
            super.onDetachedFromRecyclerView(recyclerView)
        }

        override fun getItemCount(): Int = inner.itemCount

        override fun getItemViewType(position: Int): Int = inner.getItemViewType(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = inner.onCreateViewHolder(parent, viewType)
            val content = holder.itemView
            val row = SwipeMenuLayout(parent.context)
            row.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // The adapter's own view becomes the row's content; the row, not that view, is what
            // the list lays out.
            row.setContent(content)
            // The list holds the adapter's own holder with the row as its item view, so the
            // adapter's listeners read the row's position from it.
            itemViewField.set(holder, row)
            // The row click is added only when the adapter left the content without a click
            // listener; otherwise itemClickListener never hears taps on it. The position is read
            // at tap time and skipped while it is NO_POSITION.
            if (!content.hasOnClickListeners()) content.setOnClickListener { view ->
                val position = holder.adapterPosition
                if (position != NO_POSITION) itemClickListener?.onItemClick(view, position)
            }
            return holder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            inner.onBindViewHolder(holder, position)
            bindMenu(holder, position)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            inner.onBindViewHolder(holder, position, payloads)
            // Partial binds also rebuild the menu, since the row may have been recycled from
            // another position.
            bindMenu(holder, position)
        }

        private fun bindMenu(holder: ViewHolder, position: Int) {
            val row = holder.itemView as SwipeMenuLayout
            // Rows are recycled, so a reused row is closed and emptied first; otherwise it would
            // keep the previous item's open state and buttons.
            row.closeMenu()
            row.menuView.removeAllViews()
            // Without a creator the menu stays empty, and SwipeMenuLayout then never starts a
            // drag.
            val creator = menuCreator ?: return
            val left = SwipeMenuItems(row)
            val right = SwipeMenuItems(row)
            // The creator fills both lists, but only the right items become buttons.
            creator.onCompared(left, right, position)
            right.items.forEachIndexed { index, item ->
                val view = TextView(row.context).apply {
                    text = item.text
                    gravity = Gravity.CENTER
                    // A size of 0 or less keeps the TextView's default text size, and a null color
                    // further down falls back to white.
                    if (item.textSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize.toFloat())
                    setTextColor(item.textColor ?: ColorStateList.valueOf(android.graphics.Color.WHITE))
                    background = item.backgroundDrawable
                    setCompoundDrawablesWithIntrinsicBounds(null, item.arrowDrawable, null, null)
                    setPadding(item.horizontalMargin, item.verticalMargin, item.horizontalMargin, item.verticalMargin)
                    setOnClickListener { menuView ->
                        val adapterPosition = holder.adapterPosition
                        if (adapterPosition != NO_POSITION) {
                            // The index is the button's place among the right items, and the
                            // position is taken at tap time, not bind time.
                            menuClickListener?.onItemClick(MenuBridge(row, MenuBridge.DIRECTION_RIGHT, index, menuView), adapterPosition)
                        }
                    }
                }
                val height = if (item.height == ViewGroup.LayoutParams.MATCH_PARENT) ViewGroup.LayoutParams.MATCH_PARENT else item.height
                row.menuView.addView(view, android.widget.LinearLayout.LayoutParams(item.width, height))
            }
        }
    }
}
