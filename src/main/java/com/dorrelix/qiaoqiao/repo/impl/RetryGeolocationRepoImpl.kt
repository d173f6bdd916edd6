/*
 * Wraps another geolocation repository, delegating every call to it unchanged except
 * getCurrentLocation. That call polls the wrapped repository on a private handler thread until a
 * loaded location arrives or the retry counter reaches its limit, and then it posts an error.
 * Whenever quitTask has nulled the handler, the handler getter builds a fresh thread.
 */
package com.dorrelix.qiaoqiao.repo.impl

import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.dorrelix.qiaoqiao.base.pattern.retry.Retry
import com.dorrelix.qiaoqiao.base.vo.QQResource

class RetryGeolocationRepoImpl(private val retry: Retry, private val geolocationRepo: GeolocationRepoIn) : GeolocationRepoIn by geolocationRepo {

    private var _handlerThread: HandlerThread? = null

    private var handler: Handler? = null
        get() {
            if (field == null) {
                // Quits any thread left without a handler before starting its replacement.
                _handlerThread?.quit()

                val thread = HandlerThread("GetGeoLocationRetryThread")
                thread.start()
                _handlerThread = thread
                field = Handler(thread.looper)
            }
            return field
        }


    /**
     * 获取当前经纬度
     * 按重试配置多次尝试，不成功则报失败
     */
    override fun getCurrentLocation(): LiveData<QQResource<Location>> {
        val locationData = MediatorLiveData<QQResource<Location>>()
        // Every value from the wrapped repository is forwarded, so a location delivered there also
        // ends the polling at the next run.
        locationData.addSource(geolocationRepo.getCurrentLocation(), {
            locationData.postValue(it)
        })
        //要执行的任务
        val task = object : Runnable {
            override fun run() {
                //判断是否获取成功
                val currentResource = locationData.value
                if (currentResource != null && currentResource.isLoaded == true) {
                    retry.retryCount.set(1)
                    quitTask()
                    return
                }
                // 此处代表获取定位的重试次数还未达到设定的最大值
                if (retry.retryCount.getAndIncrement() < retry.maxRetryCount) {
                    geolocationRepo.requestLocationUpdate(locationData)
                    val latestLocation = geolocationRepo.getLatestLocation()
                    if (latestLocation.isLoaded) {
                        retry.retryCount.set(1)
                        quitTask()
                        // quitTask has already dropped the handler, so no further run is
                        // scheduled.
                        locationData.postValue(latestLocation)
                    } else {
                        //下一段
                        handler?.postDelayed(this, retry.retryIntervals)
                    }
                } else {
                    // Resets the counter to 1, not 0. The counter is also reset to 1 when a location
                    // arrives.
                    retry.retryCount.set(1)
                    quitTask()
                    geolocationRepo.clear()
                    locationData.postValue(QQResource.error(Throwable("获取位置信息失败，建议重启应用")))
                }
            }
        }

        //第一段
        quitTask()
        Log.d("GeolocationRepoImpl", "schedule after: ${retry.retryIntervals}")
        // The quitTask call above cancels any earlier chain, and reading handler here starts a new
        // thread; the first check runs one interval later, not at once.
        handler?.postDelayed(task, retry.retryIntervals)
        return locationData
    }

    private fun quitTask() {
        _handlerThread?.quit()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun clear() {
        geolocationRepo.clear()
    }
}
