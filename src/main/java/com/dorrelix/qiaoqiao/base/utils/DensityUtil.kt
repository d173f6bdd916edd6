/*
 * Converts dp to whole pixels from the display density, with a static wrapper for Java callers.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.content.Context
import kotlin.math.roundToInt

/**
 * 将dp转换为与之相等的px
 */
fun Context.dpToPx(dp: Float): Int {
    val density = resources.displayMetrics.density
    // At density 2.75, 10dp gives 27.5, which rounds to 28.
    return (density * dp).roundToInt()
}

fun Context.density(): Float {
    return resources.displayMetrics.density
}

object DensityUtil {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)
}
