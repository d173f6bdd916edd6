/*
 * Pushes instant-message payloads from native code to JavaScript as "sendMessage" device events.
 * The payload is either a QQIMMessage, turned into a map and then a Bundle, or a Bundle the caller
 * already built.
 */
@file:JvmName("QQIMSender")

package com.dorrelix.qiaoqiao.rnbase.util

import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.dorrelix.qiaoqiao.base.ext.toBundle
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dorrelix.qiaoqiao.vo.QQIMMessage

fun ReactContext?.sendIMMessage(message: QQIMMessage) {
  // A null context drops the message silently.
  if (this == null) return

  val modules = this.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
  // Arguments.fromBundle reads a Bundle, so the message map is converted first.
  val bundle = message.toMap().toBundle()
  modules.emit("sendMessage", Arguments.fromBundle(bundle))
}

fun ReactContext?.sendIMMessageBundle(bundle: Bundle) {
  if (this == null) return

  val modules = this.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
  modules.emit("sendMessage", Arguments.fromBundle(bundle))
}
