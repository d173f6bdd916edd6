/*
 * Runs the heartbeat and location upload tasks only while the app is in the foreground. On
 * foreground it creates the scheduler if there is none and schedules both tasks on it. On
 * background it calls shutdownNow, which cancels both tasks.
 */
package com.dorrelix.qiaoqiao.tasks.mgr

import com.dorrelix.qiaoqiao.base.arccomponent.lifecycle.AppLifecycleCallbacks
import com.dorrelix.qiaoqiao.base.threads.QQExecutors
import com.dorrelix.qiaoqiao.di.DepProvider
import com.dorrelix.qiaoqiao.tasks.worker.HeartBeatTask
import com.dorrelix.qiaoqiao.tasks.worker.LocationUpdateTask

import java.util.concurrent.ScheduledExecutorService

class HeartbeatMgr : AppLifecycleCallbacks() {

    private var scheduler: ScheduledExecutorService? = null

    override fun onAppForeground() {
        try {
            if (scheduler == null) {
                scheduler = QQExecutors.newScheduler()
            }
            scheduler?.also {
                HeartBeatTask.schedule(DepProvider.qqApiService(), it)
                LocationUpdateTask.schedule(DepProvider.qqApiService(), it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAppBackground() {
        try {
            scheduler?.also {
                it.shutdownNow()
            }
        } catch (e: Exception) {

        }
        // The field is cleared even when shutdown throws, so the next foreground builds a fresh
        // scheduler.
        scheduler = null
    }
}
