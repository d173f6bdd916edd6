/*
 * Raises a view's elevation while a RecyclerView is scrolled away from its start, and drops it to
 * zero once the list returns there. Call setup once to register the scroll listener. On each
 * scroll event, the listener passes updateElevation whether the list can still scroll backward,
 * and updateElevation applies either liftHeight or zero.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.shape.MaterialShapeDrawable
import com.dorrelix.qiaoqiao.base.utils.DensityUtil

class LiftOnScrollMediator(
    private val liftView: View,
    private val recyclerView: RecyclerView
) {

    // Falls back to 1.5dp when no positive height was set
    var liftHeight = 0f
        get() {
            if (field <= 0) {
                // The computed value is written back, so later reads skip the conversion;
                // assigning zero or a negative value brings back this default on the next read.
                field = DensityUtil.dpToPx(liftView.context, 1.5f).toFloat()
            }
            return field
        }


    fun setup() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Other layout managers map to -1 and fall into the no-op branch, so the elevation
                // never changes for them.
                val orientation = when (val layoutManager = recyclerView.layoutManager) {
                    is LinearLayoutManager -> layoutManager.orientation
                    is StaggeredGridLayoutManager -> layoutManager.orientation
                    else -> -1
                }
                when (orientation) {
                    // Both layout managers use the same orientation values, so the
                    // LinearLayoutManager constants cover the staggered grid as well.
                    LinearLayoutManager.HORIZONTAL -> {
                        val canScrollHorizontally = recyclerView.canScrollHorizontally(-1)
                        updateElevation(canScrollHorizontally)
                    }
                    LinearLayoutManager.VERTICAL -> {
                        // A direction of -1 asks whether content lies above the viewport; true
                        // means the list has left its top, so the view lifts.
                        val canScrollVertically = recyclerView.canScrollVertically(-1)
                        updateElevation(canScrollVertically)
                    }
                    else -> {
                        // nop
                    }
                }
            }
        })
    }

    fun updateElevation(lift: Boolean) {
        val background = liftView.background
        val newElevation = if (lift) liftHeight else 0f
        if (background is MaterialShapeDrawable) {
            // nop
        } else if (background == null || background is ColorDrawable) {
            // A missing or plain-color background is swapped once for a MaterialShapeDrawable
            // keeping the same fill (transparent when null), so later calls take the first branch.
            val newBackground = MaterialShapeDrawable()
            val fillColor = (background as? ColorDrawable)?.color ?: Color.TRANSPARENT
            newBackground.fillColor = ColorStateList.valueOf(fillColor)
            newBackground.initializeElevationOverlay(liftView.context)
            newBackground.elevation = liftHeight
            ViewCompat.setBackground(liftView, newBackground)
        } else {
            // Any other background type leaves the elevation untouched.
            return
        }
        liftView.elevation = newElevation
    }
}
