/*
 * Color helpers: one replaces the alpha of an RGB color, and one resolves color resources through
 * a small cache.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.content.Context
import android.graphics.Color
import android.util.LruCache
import androidx.annotation.ColorRes

object ColorUtils {
    /**
     * @param alpha: 0 - 255
     * @param color: rgb color
     * */
    @JvmStatic
    fun adjustAlpha(alpha: Int, color: Int): Int {

        // Example: alpha 128 with 0xFF336699 gives 0x80336699; the original alpha is dropped.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Holds up to 20 resource ids. A cached value is returned for any context, so a color resolved
     * once is reused later.
     */
    private val colorCaches = LruCache<Int, Int>(20)
    fun getColor(context: Context, @ColorRes colorRes: Int): Int {
        val color = colorCaches.get(colorRes) ?: context.getColor(colorRes).also {
            colorCaches.put(colorRes, it)
        }

        return color
    }
}
