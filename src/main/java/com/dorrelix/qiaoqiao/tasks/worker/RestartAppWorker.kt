/*
 * Worker that logs, then calls startActivityWithIntent for MainActivity with IntentFlagSetter's
 * new-task and clear-task flags, and always reports success.
 */
package com.dorrelix.qiaoqiao.tasks.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dorrelix.qiaoqiao.MainActivity
import unnamed.AppLogger
import unnamed.startActivityWithIntent

class RestartAppWorker(context: Context, workerParams: WorkerParameters)
    : Worker(context, workerParams) {
    override fun doWork(): Result {
        AppLogger.log("RestartAppWorker", "restart App")
        startActivityWithIntent(applicationContext, MainActivity::class.java, IntentFlagSetter)
        return Result.success()
    }
}
