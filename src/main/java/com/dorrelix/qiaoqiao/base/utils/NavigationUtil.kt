/*
 * Starts activities from any context, using explicit intents for a class that a caller block can
 * fill in or that carry a JSON string extra, and also opens this app's system settings page. A
 * null context makes the launch helpers do nothing.
 */
@file:JvmName("NavigationUtil")

package com.dorrelix.qiaoqiao.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

fun <T : Activity?> Context?.navToActivity(clazz: Class<T>,
                                           extraBlock: ((intent: Intent) -> Unit)? = null) {
  val isActivity = this is Activity
  this?.let {
    val intent = Intent(it, clazz)
    // A non-activity context has no task to join, so the new-task flag is added to let
    // startActivity work from it.
    if (!isActivity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    extraBlock?.invoke(intent)
    it.startActivity(intent)
  }
}

@JvmOverloads
fun <T : Activity?> Context?.navToActivityWithJson(clazz: Class<T>,
                                                   jsonExtras: String,
                                                   options: Bundle? = null) {
  val isActivity = this is Activity
  this?.let {
    val intent = Intent(it, clazz)
    if (!isActivity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // The JSON payload travels under this fixed key.
    intent.putExtra("qiaoqiao_data_json", jsonExtras)
    it.startActivity(intent, options)
  }
}

fun Context.gotoSystemAppSettings() {
  try {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.data = Uri.fromParts("package", packageName, null)
    this.startActivity(intent)
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
