/*
 * Finds the React Native instance manager through the application context, giving null if that
 * context is not a MainApplication or it has no host.
 */
package com.dorrelix.qiaoqiao.rnbase

import android.content.Context
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.dorrelix.qiaoqiao.MainApplication

object RNUtils {
  fun getRNInstanceMgr(context: Context): ReactInstanceManager? {
    return (context.applicationContext as? MainApplication)?.reactNativeHost?.reactInstanceManager
  }
}
