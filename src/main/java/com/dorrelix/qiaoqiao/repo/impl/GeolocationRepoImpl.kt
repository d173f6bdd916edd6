/*
 * Every call goes through one LocationRequestFactory built on the application context, so the
 * repository keeps no Activity alive. getCurrentLocation, and the deprecated getCurrentPosition
 * built on it, create a fresh LiveData on each call. requestLocationUpdate instead fills a
 * LiveData the caller owns, and getLatestLocation answers synchronously.
 */
package com.dorrelix.qiaoqiao.repo.impl

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.dorrelix.qiaoqiao.base.vo.QQResource
import unnamed.LocationRequestFactory

/**
 * The device's location for the old stack (DepProvider wraps it in RetryGeolocationRepoImpl): the
 * last known fix, or one update asked of LocationManager, through the app's LocationRequestFactory.
 */
class GeolocationRepoImpl(context: Context) : GeolocationRepoIn {
    private val source = LocationRequestFactory(context.applicationContext)

    /**
     * Each Location emission becomes a (longitude, latitude) float pair, longitude first; status
     * and message pass through unchanged, and a null fix stays null data.
     */
    @Deprecated("这个方法不再推荐使用", ReplaceWith("getCurrentLocation()"))
    override fun getCurrentPosition(): LiveData<QQResource<Pair<Float, Float>>> =
        getCurrentLocation().map { res ->
            QQResource(res.status, res.data?.let { it.longitude.toFloat() to it.latitude.toFloat() }, res.statusMsg)
        }

    override fun requestLocationUpdate(locationData: MutableLiveData<QQResource<Location>>) {
        source.requestLocation(locationData)
    }

    override fun getCurrentLocation(): LiveData<QQResource<Location>> {
        val liveData = MutableLiveData<QQResource<Location>>()
        source.requestLocation(liveData)
        return liveData
    }

    override fun getLatestLocation(): QQResource<Location> = source.getLocation()

    /**
     * Passed on to the factory, which holds whatever a request has left running.
     */
    override fun clear() {
        source.clear()
    }
}
