/*
 * Posts a heartbeat with the user id, gender and device id every 30 seconds, after a one-second
 * delay. schedule builds a new task, records it in the companion field and registers it at a fixed
 * rate. run returns without a request while no user is logged in, and only logs a failed request.
 */
package com.dorrelix.qiaoqiao.tasks.worker

import com.dorrelix.qiaoqiao.api.QQApiService
import com.dorrelix.qiaoqiao.base.utils.ContextUtil
import com.dorrelix.qiaoqiao.base.utils.DeviceUtils
import com.dorrelix.qiaoqiao.module.user.UserMgr
import com.dorrelix.qiaoqiao.utils.LogTool

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class HeartBeatTask(private val qqApiService: QQApiService) : Runnable {

    companion object {
        private const val TAG = "HeartBeatTask"
        private const val URL_HEART_BEAT = "meta/ht"

        /**
         * Holds the most recently scheduled instance, which is read just for logging.
         */
        private var task: HeartBeatTask? = null

        @JvmStatic
        fun schedule(qqApiService: QQApiService, scheduler: ScheduledExecutorService) {
            LogTool.d(TAG, "schedule task: $task, scheduler: ${scheduler is ScheduledThreadPoolExecutor}")
            val t = HeartBeatTask(qqApiService)
            task = t
            scheduler.scheduleAtFixedRate(t, 1, 30, TimeUnit.SECONDS)
        }
    }

    override fun run() {
        LogTool.d(TAG, "heart beat is User login: ${UserMgr.isLogin()}")
        if (!UserMgr.isLogin()) {
            return;
        }

        // An exception escaping run would stop later fixed-rate runs, so request failures are
        // caught and logged here.
        try {
            qqApiService.post(URL_HEART_BEAT, mapOf<String, Any>(
                    "user_id" to UserMgr.userId(),
                    "gender" to UserMgr.curUser().gender,
                    "device_id" to DeviceUtils.getUniqueId(ContextUtil.getAppContext()))).execute()
        } catch (e: Exception) {
            LogTool.d(TAG, "heart beat failed: $e")
        }
        LogTool.d(TAG, "run task : $this")
    }
}
