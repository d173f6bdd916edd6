/*
 * Implements every LifecycleEventListener callback as a no-op, so subclasses override only the
 * host events they need.
 */
package com.dorrelix.qiaoqiao.rnbase.util

import com.facebook.react.bridge.LifecycleEventListener

abstract class RNLifecycleEventAdapter : LifecycleEventListener {
  override fun onHostResume() {

  }

  override fun onHostPause() {

  }

  override fun onHostDestroy() {

  }
}
