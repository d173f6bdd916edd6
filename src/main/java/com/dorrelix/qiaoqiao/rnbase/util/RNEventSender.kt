/*
 * Emits named device events to JavaScript through RCTDeviceEventEmitter with a string or map
 * payload. It also builds a navigation event that wraps a target screen and optional data.
 */
@file:JvmName("RNEventSender")

package com.dorrelix.qiaoqiao.rnbase.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

fun ReactContext?.send(eventName: String, params: String?) {
  if (this == null) return
  this.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    ?.emit(eventName, params)
}

fun ReactContext?.send(eventName: String, params: WritableMap?) {
  if (this == null) return
  this.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    ?.emit(eventName, params)
}

/**
 * Emits "gotoScreen" with {target: screenName, data: params}. The data key is left out when params
 * is null, so gotoScreen("Chat") sends {target: "Chat"}.
 */
fun ReactContext?.gotoScreen(screenName: String, params: WritableMap? = null){
  val wm = Arguments.createMap()
  wm.putString("target", screenName)
  params?.let {
    wm.putMap("data", params)
  }

  // The map is built before this check, so a null context still builds it but sends nothing.
  if (this == null) return
  this.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    ?.emit("gotoScreen", wm)
}
