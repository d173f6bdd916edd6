/*
 * React Native module exposed to JS as QQPhotoBrowserManager; showWithUrlList posts a
 * PhotoBrowserRunnable to the current activity's UI thread and does nothing when no activity is
 * attached.
 */
package com.dorrelix.qiaoqiao.rnUtils.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray

class QQPhotoBrowserManager(reactContext: ReactApplicationContext)
    : ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun showWithUrlList(urls: ReadableArray, index: Int) {
        currentActivity?.apply {
            runOnUiThread(PhotoBrowserRunnable(this, urls, index))
        }
    }

    override fun getName() = "QQPhotoBrowserManager"
}
