/*
 * Keeps a stack of live activities through an application lifecycle callback and detects when the
 * process was killed and recreated while activities were being restored. Each saved state is
 * stamped with the current PID. On creation from a saved state, a stamp that differs from the
 * current PID, seen before any activity was created normally, marks the process as recreated, and
 * that activity is kept off the stack. When the last tracked activity is destroyed while that mark
 * is set, the init callback runs and the mark clears. init needs a context whose application
 * context is an Application.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process
import android.util.Log
import java.util.ArrayDeque

object ActivityStackUtil {
    private const val TAG = "ActivityStackUtil"

    /**
     * Newest activity at the head, since onActivityCreated uses addFirst; restored activities from
     * a recreated process are never added.
     */
    private val activityStack = ArrayDeque<Activity>()

    /**
     * 是否已有 Activity 以正常流程创建（非进程回收后的恢复）。
     * */
    private var isInitiated = false

    /**
     * 用于标记是否进程被回收
     * */
    private var redirectToSplashActivity = false

    private const val KEY_LAST_PID = "last_pid"
    /**
     * -1 means no PID has been read from a saved state; each saved state read overwrites it.
     */
    private var lastPid = -1
    /**
     * Read once on first use, without locking.
     */
    private val currentPid: Int by lazy(LazyThreadSafetyMode.NONE) {
        Process.myPid()
    }


    @JvmStatic
    fun init(
        context: Context,
        /**
         * 进程被回收后恢复、且恢复的 Activity 全部销毁时的回调。
         * */
        appRecreate: (() -> Unit)? = null
    ) {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(p0: Activity) {}

            override fun onActivityStarted(p0: Activity) {}

            override fun onActivityDestroyed(p0: Activity?) {
                if (p0 != null) {
                    activityStack.remove(p0)

                    // Restored activities were never pushed, so the stack can already be empty
                    // here; the flag limits the callback to the recreated case and resets so it
                    // fires once per recreation.
                    if (activityStack.isEmpty() && redirectToSplashActivity) {
                        redirectToSplashActivity = false
                        appRecreate?.invoke()
                    }
                }
            }

            /**
             * Activity 可能因为内存不足等因素被回收，通过 outState 传递 PID
             * */
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
                outState?.putInt(KEY_LAST_PID, currentPid)
            }

            override fun onActivityCreated(p0: Activity?, savedInstanceState: Bundle?) {
                Log.d(TAG, "onCreate: $p0, savedInstanceState: $savedInstanceState, $isInitiated")
                savedInstanceState?.let {
                    lastPid = it.getInt(KEY_LAST_PID, -1)
                    // Example: saved PID 1234, current PID 5678 and no normal creation yet gives a
                    // recreation; a saved PID equal to the current one is treated as an ordinary
                    // restore and pushed.
                    if (isProcessRecreate()) {
                        Log.d(TAG, "recreateProcess")
                        // 进程已经被回收，恢复的 Activity 不入栈。
                        // 等 activityStack 为空时通过 appRecreate 进行回调。
                        redirectToSplashActivity = true
                        return
                    }
                }

                if (p0 != null) {
                    // The first activity pushed onto an empty stack sets isInitiated, after which
                    // isProcessRecreate always returns false for this process.
                    if (activityStack.isEmpty()) {
                        // 当首个 Activity 第一种生命周期函数的调用后，说明已经完成了恢复，后面的生命周期将不再属于恢复的 Activity。
                        isInitiated = true
                    }
                    activityStack.addFirst(p0)
                }
            }

            override fun onActivityResumed(p0: Activity) {}
            override fun onActivityStopped(p0: Activity) {}
        })
    }

    @JvmStatic
    fun isProcessRecreate(): Boolean {
        Log.d(TAG, "isInitiated: $isInitiated, lastPid: $lastPid, currentPid: $currentPid")
        // True only when a saved PID exists, differs from this process and no activity has been
        // created normally yet.
        return lastPid != -1 && lastPid != currentPid && !isInitiated
    }
}
