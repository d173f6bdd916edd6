/*
 * Shortcut that builds a lifecycle owner for the view and a fresh ColorPalettes, then loads url
 * into its background.
 */
@file:JvmName("ColorPalettesKt")

package com.dorrelix.qiaoqiao.base.arccomponent.viewmodels

import android.view.View
import com.dorrelix.qiaoqiao.base.arccomponent.ViewLifecycleOwner

/**
 * 根据图片主色设置背景色
 */
fun View.setBackgroundColorFromPalette(url: String?, alpha: Int = 255) {
    val lifecycleOwner = ViewLifecycleOwner(this)
    ColorPalettes(context, lifecycleOwner).load(url, this, alpha)
}
