/*
 * requestLocation answers from getLocation when a cached fix exists; otherwise it registers one
 * listener on the first enabled provider. Both paths post to the caller's LiveData and to
 * locationLiveData, which getLocationLiveData exposes. The listener field is shared state: clear
 * removes it, and requestLocation calls clear before registering, so at most one listener is
 * pending.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource

/**
 * The device's location from LocationManager (network, then GPS): the last known fix at once, or
 * one update requested and posted when it comes. RetryingGeolocationRepo retries over it.
 */
class LocationRequestFactory(context: Context) : LocationSource {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val locationLiveData = MutableLiveData<QQResource<Location>>()
    private var listener: LocationListener? = null

    @SuppressLint("MissingPermission")
    override fun requestLocation(liveData: MutableLiveData<QQResource<Location>>) {
        val last = getLocation()
        if (last.isLoaded) {
            locationLiveData.postValue(last)
            liveData.postValue(last)
            return
        }
        // With neither network nor GPS enabled, only the caller's LiveData gets the error, and
        // locationLiveData keeps its previous value.
        val provider = enabledProvider() ?: run {
            liveData.postValue(QQResource.error(IllegalStateException("No location provider enabled")))
            return
        }
        clear()
        val updateListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                val resource = QQResource.success(location)
                locationLiveData.postValue(resource)
                liveData.postValue(resource)
                // Removing the listener after the first fix makes this a one-shot request, even
                // though the update interval and distance are both zero.
                clear()
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        listener = updateListener
        try {
            locationManager.requestLocationUpdates(provider, 0L, 0f, updateListener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            // Registration threw, so there is nothing to remove; the field is only reset, and the
            // caller gets the exception.
            listener = null
            liveData.postValue(QQResource.error(e))
        }
    }

    @SuppressLint("MissingPermission")
    override fun getLocation(): QQResource<Location> {
        for (provider in PROVIDERS) {
            val location = try {
                locationManager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                // A missing permission ends the scan at once as an error, without trying GPS. An
                // unknown provider (IllegalArgumentException) is skipped like a provider with no
                // fix.
                return QQResource.error(e)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (location != null) {
                return QQResource.success(location)
            }
        }
        return QQResource.loading()
    }

    override fun getLocationLiveData(): LiveData<QQResource<Location>> = locationLiveData

    override fun clear() {
        listener?.let { locationManager.removeUpdates(it) }
        listener = null
    }

    private fun enabledProvider(): String? =
        PROVIDERS.firstOrNull { locationManager.isProviderEnabled(it) }

    companion object {
        private val PROVIDERS = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
    }
}
