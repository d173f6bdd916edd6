/*
 * Report whether the device runs API level 24 or newer, or 23 or newer.
 */
@file:JvmName("OsUtil")

package com.dorrelix.qiaoqiao.base.utils

import android.os.Build

fun isNLater(): Boolean {
  return Build.VERSION.SDK_INT >= 24
}

fun isMLater(): Boolean {
  return Build.VERSION.SDK_INT >= 23
}
