/*
 * Tracks how many activities are started to report app-wide foreground and background changes,
 * calling the two abstract hooks when the count reaches one or drops to zero.
 */
package com.dorrelix.qiaoqiao.base.arccomponent.lifecycle

import android.app.Activity
import android.util.Log

/**
 * App前后台切换回调
 */
abstract class AppLifecycleCallbacks : SimpleLifecycleCallbacks() {
    override fun onActivityStarted(activity: Activity) {
        counter++
        if (counter == 1) {
            Log.d("AppLifecycleCallbacks", "onAppForeground")
            onAppForeground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        counter--
        if (counter <= 0) {
            Log.d("AppLifecycleCallbacks", "onAppBackground")
            onAppBackground()
        }
    }

    abstract fun onAppForeground()

    abstract fun onAppBackground()

    private var counter: Int = 0
}
