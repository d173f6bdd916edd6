/*
 * Kotlin extensions, exposed to Java as ActivityUtil, that recover the Activity behind a wrapped
 * Context and close an Activity by navigating up or by finishing it.
 */
@file:JvmName("ActivityUtil")

package com.dorrelix.qiaoqiao.base.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ContextThemeWrapper

fun Context?.findActivity(): Activity? {
    if (this == null) return null
    // Walks baseContext recursively until it reaches an Activity or a context that is not one of
    // these wrapper types, which yields null.
    if (this !is ContextWrapper && this !is ContextThemeWrapper && this !is androidx.appcompat.view.ContextThemeWrapper) return null

    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        is ContextThemeWrapper -> baseContext.findActivity()
        is androidx.appcompat.view.ContextThemeWrapper -> baseContext.findActivity()
        else -> null
    }
}

/**
 * @param naviUp：true 调用 onNavigateUp 回退到上一个栈内页面；
 * false finish 当前页面
 * */
fun Activity?.upOrFinish(naviUp: Boolean = true) {
    if (this == null) return

    if (!naviUp) {
        finish()
        return
    }

    // onNavigateUp returns false when there is no up target, so finishing is the fallback.
    if (!onNavigateUp()) {
        finish()
    }
}
