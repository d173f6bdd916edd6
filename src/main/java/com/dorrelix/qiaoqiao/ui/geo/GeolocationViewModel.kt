/*
 * Exposes the current location from the geolocation repository in two forms, both triggered by
 * requestLocation. Each time the trigger is set, each observed switchMap drops its previous source
 * and starts a fresh getCurrentLocation query. One stream passes the Location through unchanged;
 * the other reduces it to a longitude-latitude pair rounded to two decimals.
 */
package com.dorrelix.qiaoqiao.ui.geo

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.di.DepProvider
import java.util.Locale

class GeolocationViewModel : ViewModel() {
    private val geolocationRepo = DepProvider.geolocationRepo
    private val _requestLocationData = MutableLiveData<Boolean>()
    val geoLocationData: LiveData<QQResource<Pair<Float, Float>>> = _requestLocationData
        .switchMap {
            return@switchMap geolocationRepo
                .getCurrentLocation()
                .map {
                    val data = it.data?.let { location ->
                        val lon = String.format(Locale.US, "%.2f", location.longitude).toFloat()
                        val lat = String.format(Locale.US, "%.2f", location.latitude).toFloat()
                        lon to lat
                    }
                    return@map QQResource(it.status, data, it.statusMsg)
                }
        }

    val getLocationLiveData: LiveData<QQResource<Location>> = _requestLocationData
        .switchMap {
            return@switchMap geolocationRepo.getCurrentLocation()
        }

    fun requestLocation() {
        _requestLocationData.value = true
    }
}
