/*
 * Checks the server for an app update and downloads the update APK with WorkManager workers.
 * CheckUpdateTask posts device and version details, parses the reply through
 * VersionResponseTypeToken, and succeeds with the raw JSON and a download URL only when an update
 * should be fetched. downloadApk queues DownloadWorker, which streams the file to a temporary path
 * and renames it to an MD5-named APK. Its progress notification turns into a tap-to-install
 * notification, and it asks for a retry on errors. Progress flows from ProgressResponseBody2
 * through the listener into both the notification and WorkManager's progress data.
 */
package com.dorrelix.qiaoqiao.tasks.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.talvetra.hdata.android.MDevice
import com.mm.mmutil.MD5Utils
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.home.bean.VersionUpgradeResp
import com.dorrelix.qiaoqiao.utils.CommonTools
import java.io.File
import java.io.FileOutputStream
import java.nio.channels.Channels
import java.util.HashMap
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import unnamed.ApiProvider
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.JsonUtils
import unnamed.ProgressResponseBody2

class CheckUpdateTask(context: Context, workerParams: WorkerParameters)
    : Worker(context, workerParams) {
    companion object {
        /**
         * Queues a DownloadWorker for the APK at downloadUrl; its work id lets the caller follow
         * the download's progress and result.
         */
        @JvmStatic
        fun downloadApk(context: Context, downloadUrl: String?): UUID {
            // DownloadWorker.doWork reads the URL back under the same "download_url" key; a null
            // URL makes that worker fail at once.
            val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                .setInputData(Data.Builder().putString("download_url", downloadUrl).build())
                .build()
            WorkManager.getInstance(context).enqueue(request)
            return request.id
        }
    }

    /**
     * Result.failure covers both request errors and the case where no update is needed; only
     * success carries output data.
     */
    override fun doWork(): Result {
        val req = HashMap<String, Any>()
        req["appVersion"] = CommonTools.getVersionName(applicationContext)
        req["platform"] = "android"
        req["systemVersion"] = android.os.Build.VERSION.RELEASE
        req["mmuid"] = MDevice.getmmuid(applicationContext, "None")
        // execute() blocks until the reply arrives; an IOException it throws is not caught here
        // and leaves doWork.
        val versionResponse = ApiProvider.getQqApiService().request("meta/check/update", req).execute()
        if (!versionResponse.isSuccessful) {
            return Result.failure()
        }

        val body: ResponseBody? = versionResponse.body()
        // The body can be read only once, so the raw string is kept for both parsing and the
        // output data.
        val versionRespString = body?.string()
        val type = VersionResponseTypeToken().type
        val versionRespObj: QQApiResponse<VersionUpgradeResp>? =
            JsonUtils.fromJson(versionRespString, type)
        if (versionRespObj == null) {
            return Result.failure()
        }

        val versionUpgradeResp = versionRespObj.data
        // isRemind alone is enough; otherwise the grayscale switch must be on with either update
        // flag set. E.g. isRemind false, switch true, force true gives true; null data gives
        // false.
        val download = if (versionUpgradeResp?.isRemind == true) {
            true
        } else versionUpgradeResp?.isGrayscaleSwitch == true
                && (versionUpgradeResp.isGrayScaleUpdate
                || versionUpgradeResp.isGrayscaleForceUpdate)
        if (download) {
            // The URL always comes from grayscaleDownloadUrl, even when the decision came from
            // isRemind.
            return Result.success(
                Data.Builder()
                    .putString("check_update_data", versionRespString)
                    .putString("download_url", versionUpgradeResp?.grayscaleDownloadUrl)
                    .build()
            )
        }

        return Result.failure()
    }

    class DownloadWorker(context: Context, workerParams: WorkerParameters)
        : Worker(context, workerParams) {

        /**
         * Starts at 0, so the first progress callback with a known length always updates the
         * notification.
         */
        private var lastNotifyTime: Long = 0

        private val notificationManager: NotificationManager? =
            applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        private val progressListener = object : ProgressResponseBody2.ProgressListener {
            var isFirstCall = true
            // The done callback is ignored; doWork shows the finished notification once it has the
            // APK path.
            override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                if (done) {
                    return
                }
                if (isFirstCall) {
                    isFirstCall = false
                    if (contentLength == -1L) {
                        Log.w("CheckUpdateTask", "content length unknown")
                    } else {
                        Log.d("CheckUpdateTask", "content-length: $contentLength")
                    }
                }
                if (contentLength != -1L) {
                    // Percent read, e.g. 5,000,000 of 20,000,000 bytes gives 25; multiplying
                    // before dividing keeps integer precision.
                    val step = (bytesRead * 100 / contentLength).toInt()
                    val timeNow = System.currentTimeMillis()
                    // Limits notification and progress updates to at most one per second.
                    if (timeNow - lastNotifyTime > 1000) {
                        lastNotifyTime = timeNow
                        showNotification(buildForegroundInfo(step))
                        setProgressAsync(
                            Data.Builder()
                                .putInt("download_progress", step)
                                .build()
                        )
                    }
                }
            }
        };

        /**
         * Writes to a _tmp file and renames it only after the full length arrived, so the final
         * path never holds a partial APK; errors are thrown for doWork to catch.
         */
        private fun downloadFile(downloadUrl: String?, downloadFilePath: String) {
            if (downloadUrl.isNullOrEmpty()) {
                return
            }

            val request = Request.Builder()
                .url(downloadUrl)
                .build()
            val client = OkHttpClient.Builder()
                .addNetworkInterceptor {
                    val originalResponse: Response = it.proceed(it.request())
                    originalResponse.newBuilder()
                        .body(ProgressResponseBody2(originalResponse.body(), progressListener)
                        )
                        .build()
                }
                .build()

            client.newCall(request).execute().use { response ->

            val body: ResponseBody? = response.body()

            body?.byteStream()?.apply {
                val readChannel = Channels.newChannel(this)
                val contentLength = body.contentLength()
                // An exact length is needed both to bound the copy and to check it.
                if (contentLength < 0) {
                    throw Exception("文件大小未知，无法下载")
                }
                val tmpFile = File("$downloadFilePath" + "_tmp")
                if (tmpFile.exists()) {
                    tmpFile.delete()
                }

                FileOutputStream(tmpFile).getChannel().use { writeChannel ->
                Log.d("CheckUpdateTask", "content length: $contentLength, content type: ${body.contentType()?.subtype()}")
                // Copies up to contentLength bytes into the file from offset 0; a shorter count
                // throws before the rename.
                val transferred = writeChannel.transferFrom(readChannel, 0L, contentLength)
                AppLogger.log("CheckUpdateTask", "transferred: $transferred")
                if (transferred != contentLength) {
                    throw Exception("下载文件失败，请重试")
                }
                }

                val file = File(downloadFilePath)
                if (file.exists()) {
                    file.delete()
                }
                tmpFile.renameTo(file)
            }
            }
        }

        /**
         * Builds notification 1001 with a 0–100 progress bar; ForegroundInfo here only bundles the
         * id and notification for showNotification.
         */
        private fun buildForegroundInfo(progress: Int, path: String? = null): ForegroundInfo {
            // The finished notification is the one given the APK's path: the progress listener's
            // last chunk also reads 100% but has no file yet.
            val finish = progress == 100 && path != null
            val context = applicationContext

            // Channels exist only from Android O; recreating an existing channel has no further
            // effect.
            val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "com.dorrelix.notification_channel",
                    "qq_DownloadService",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                (context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager).createNotificationChannel(channel)
                "com.dorrelix.notification_channel"
            } else {
                ""
            }

            val notification = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(context.getString(R.string.updating_title))
                .setContentText(if (finish) {
                    context.getString(R.string.updating_context_finish)
                } else {
                    "$progress%"
                })
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setProgress(100, progress, false)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(!finish).apply {
                    if (finish) {
                        // Tapping the finished notification opens the installer for the downloaded APK
                        val intent = AppConfig.createInstallIntent(path ?: "", applicationContext)
                        setContentIntent(PendingIntent.getActivity(applicationContext, 0, intent, 0))
                    }
                }
                .build()
            // The fixed id makes every update replace the same notification, and doWork cancels it
            // by this id on error.
            return ForegroundInfo(1001, notification)
        }

        private fun showNotification(foregroundInfo: ForegroundInfo) {
            notificationManager?.notify(
                foregroundInfo.notificationId,
                foregroundInfo.notification
            )
        }

        /**
         * Shows 0%, resolves the APK path, downloads, shows the finished notification, starts the
         * install and returns the path; an exception or missing path falls through to the retry
         * check.
         */
        override fun doWork(): Result {
            val downloadUrl = inputData.getString("download_url")
            if (downloadUrl.isNullOrEmpty()) {
                return Result.failure()
            }
            try {
                Log.d("CheckUpdateTask", "start download task")
                showNotification(buildForegroundInfo(0))

                // Naming the file by the URL's MD5 gives the same URL the same path, so a repeat
                // download replaces the earlier APK.
                val urlMd5 = MD5Utils.getMD5(downloadUrl)
                var apkPath: String? = null
                try {
                    // A failure to get the directory is swallowed; apkPath stays null and the work
                    // goes to the retry check.
                    apkPath = AppUtils.getAppContext2()
                        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
                } catch (ignore: Exception) {
                }
                if (apkPath != null) {
                    apkPath = "$apkPath/$urlMd5.apk"
                }
                if (!apkPath.isNullOrEmpty()) {
                    downloadFile(downloadUrl, apkPath)

                    showNotification(buildForegroundInfo(100, apkPath))

                    AppConfig.installApk(applicationContext, apkPath)
                    return Result.success(
                        Data.Builder()
                            .putString("check_update_data", apkPath)
                            .build()
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Removes the ongoing progress notification, which would otherwise stay visible.
                notificationManager?.cancel(1001)
            }
            AppLogger.log("CheckUpdateTask", "retry attempt count: $runAttemptCount")
            // runAttemptCount starts at 0, so counts 0 to 3 retry and the fifth run fails: at most
            // five attempts.
            return if (runAttemptCount <= 3) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }
}
