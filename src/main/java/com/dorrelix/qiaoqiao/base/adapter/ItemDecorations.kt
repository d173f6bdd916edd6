/*
 * Builds RecyclerView divider decorations that are all a DividerItemDecoration and differ only in
 * the drawable they paint: one the caller passes, a solid-color shape sized by the caller, or the
 * theme default.
 */
package com.dorrelix.qiaoqiao.base.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

object ItemDecorations {

    @JvmStatic
    fun newDecoration(cxt: Context, drawable: Drawable, @RecyclerView.Orientation orientation: Int = RecyclerView.HORIZONTAL): RecyclerView.ItemDecoration {
        return DividerItemDecoration(cxt, orientation).apply {
            setDrawable(drawable)
        }
    }

    /**
     * DividerItemDecoration takes the divider thickness from the drawable's intrinsic size, so
     * width counts for HORIZONTAL (the default) and height for VERTICAL; for example, width 2
     * leaves a 2px divider between columns.
     */
    @JvmStatic
    fun newColoredDecorations(cxt: Context, @ColorInt color: Int, width: Int, height: Int, @RecyclerView.Orientation orientation: Int = RecyclerView.HORIZONTAL): RecyclerView.ItemDecoration {
        return DividerItemDecoration(cxt, orientation).apply {
            setDrawable(ShapeDrawable().apply {
                paint?.color = color
            }.apply {
                intrinsicWidth = width
                intrinsicHeight = height
            })
        }
    }


    /**
     * 创建一个默认的分隔装饰,
     */
    @JvmStatic
    fun newSimpleDivider(cxt: Context, @RecyclerView.Orientation orientation: Int = RecyclerView.HORIZONTAL): RecyclerView.ItemDecoration {
        return DividerItemDecoration(cxt, orientation)
    }
}
