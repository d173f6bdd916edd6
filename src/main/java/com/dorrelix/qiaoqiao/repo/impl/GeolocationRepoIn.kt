/*
 * Contract for location access: current and latest Location as a QQResource, updates pushed into a
 * LiveData the caller supplies, and clear. getCurrentPosition is kept only as a deprecated
 * alternative to getCurrentLocation.
 */
package com.dorrelix.qiaoqiao.repo.impl

import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dorrelix.qiaoqiao.base.vo.QQResource

interface GeolocationRepoIn {
    @Deprecated("这个方法不再推荐使用", ReplaceWith("getCurrentLocation()"))
    fun getCurrentPosition(): LiveData<QQResource<Pair<Float, Float>>>
    fun requestLocationUpdate(locationData: MutableLiveData<QQResource<Location>>)
    fun getCurrentLocation(): LiveData<QQResource<Location>>
    fun getLatestLocation(): QQResource<Location>
    fun clear()
}
