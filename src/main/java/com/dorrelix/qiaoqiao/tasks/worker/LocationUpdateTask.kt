/*
 * Uploads the latest known location of a logged-in user, flagged as a heartbeat, every 300
 * seconds, starting at once. schedule creates a task, records it in the companion field and
 * registers it at a fixed rate. run reads the location from the geolocation repository. It does
 * nothing when the user is logged out or the repository returns no data. Otherwise it rounds the
 * coordinates to two decimals before posting.
 */
package com.dorrelix.qiaoqiao.tasks.worker

import android.location.Location

import com.dorrelix.qiaoqiao.api.QQApiService
import com.dorrelix.qiaoqiao.di.DepProvider
import com.dorrelix.qiaoqiao.module.user.UserMgr
import com.dorrelix.qiaoqiao.repo.impl.GeolocationRepoIn
import com.dorrelix.qiaoqiao.utils.LogTool

import java.util.Locale
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class LocationUpdateTask(private val qqApiService: QQApiService) : Runnable {

    companion object {
        private const val TAG = "LocationUpdateTask"
        private const val URL_LOCATION_UPDATE = "meta/ht_coords"


        private var task: LocationUpdateTask? = null

        @JvmStatic
        fun schedule(qqApiService: QQApiService, scheduler: ScheduledExecutorService) {
            val t = LocationUpdateTask(qqApiService)
            task = t
            LogTool.d(TAG, "schedule task: $task")
            scheduler.scheduleAtFixedRate(t, 0, 300, TimeUnit.SECONDS)
        }
    }

    /**
     * The repository is resolved once for each task instance, when schedule constructs it.
     */
    private val geolocationRepoIn: GeolocationRepoIn = DepProvider.geolocationRepo

    override fun run() {
        if (!UserMgr.isLogin()) {
            return;
        }
        geolocationRepoIn.getLatestLocation().data?.also {
            // Round to two decimals; a fixed locale keeps the decimal point parseable
            val longitude = String.format(Locale.US, "%.2f", it.longitude).toFloat()
            // The same rounding applies to latitude; for example, 39.9042 formats as "39.90" and
            // parses to 39.9f.
            val latitude = String.format(Locale.US, "%.2f", it.latitude).toFloat()

            // Catching keeps a failed post from cancelling later fixed-rate runs.
            try {
            qqApiService.post(URL_LOCATION_UPDATE, mapOf(
                    "user_id" to UserMgr.userId(),
                    "is_heartbeat" to true,
                    "coords" to mapOf(
                            "longitude" to longitude,
                            "latitude" to latitude,
                            "accuracy" to it.accuracy
                    )

            )).execute()
            } catch (e: Exception) {
                LogTool.d(TAG, "location update failed: $e")
            }
        }

    }
}
