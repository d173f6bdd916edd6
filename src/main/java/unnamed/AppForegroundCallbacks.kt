/*
 * Tracks how many activities are started so the app's move to the foreground and back to the
 * background can be detected. On the first start it casts itself to SchedulerContext and creates a
 * single-thread scheduled executor if none is stored. It then schedules a heartbeat task and a
 * location heartbeat task, saving each in its companion instance. When the count drops to zero or
 * below, the executor is shut down and cleared, so the next foreground creates a fresh one. A
 * subclass that does not implement SchedulerContext fails at the cast, which sits outside the try.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

abstract class AppForegroundCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Count of activities between onActivityStarted and onActivityStopped; each stop decrements
     * it.
     */
    var startedCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {
        // Only the change from 0 to 1 schedules tasks; for example, a second activity starting
        // makes the count 2 and skips all of this.
        if (++startedCount == 1) {
            Log.d("AppLifecycleCallbacks", "onAppForeground")

            with(this as SchedulerContext) {
                try {
                    if (this.executor == null) {
                        executor = Executors.newSingleThreadScheduledExecutor()
                    }

                    this.executor?.also { scheduler ->
                        val heartBeatApi = ApiProvider.getQqApiService()
                        AppLogger.log("HeartBeatTask", "schedule task: ${HeartBeatTask.instance}, scheduler: ${scheduler is ScheduledThreadPoolExecutor}")
                        val heartBeatTask = HeartBeatTask(heartBeatApi)
                        HeartBeatTask.instance = heartBeatTask
                        // The heartbeat first runs after 1 second, then every 30 seconds.
                        scheduler.scheduleAtFixedRate(
                                heartBeatTask,
                                1L,
                                30L,
                                TimeUnit.SECONDS
                        )

                        // The location heartbeat first runs after 2 seconds, then every 300
                        // seconds, on the same single thread as the heartbeat.
                        scheduler.scheduleAtFixedRate(
                                LocationHeartbeatTask(ApiProvider.getQqApiService()).also {
                                    LocationHeartbeatTask.instance = it
                                    AppLogger.log("LocationUpdateTask", "schedule task: ${LocationHeartbeatTask.instance}")
                                },
                                2L,
                                300L,
                                TimeUnit.SECONDS
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // With <= 0, a count that has gone below zero is also treated as background.
        if (--startedCount <= 0) {
            Log.d("AppLifecycleCallbacks", "onAppBackground")
            with(this as SchedulerContext) {
                try {
                    // shutdownNow cancels both periodic tasks; setting the field to null below
                    // makes the next foreground build a new executor.
                    executor?.shutdownNow()
                } catch (e: Exception) {
                }
                executor = null
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
