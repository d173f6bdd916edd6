/*
 * Checks whether location services are on, and opens the system location settings screen so the
 * user can turn them on.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.util.Log

object PermUtil {
  fun isLocationEnabled(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    // From API 28 the single platform switch is read. Earlier versions count location as on only
    // when both the GPS and network providers are enabled, and a missing manager counts as off.
    val res = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      locationManager?.isLocationEnabled == true
    } else {
      Log.d("PermUtil", "isNetworkProviderEnabled: ${locationManager?.isProviderEnabled(
          LocationManager.NETWORK_PROVIDER)}")
      locationManager?.run {
        isProviderEnabled(LocationManager.GPS_PROVIDER)
            && isProviderEnabled(LocationManager.NETWORK_PROVIDER)
      } == true
    }
    Log.d("PermUtil", "is location service enabled: $res, ${locationManager?.isProviderEnabled(
        LocationManager.NETWORK_PROVIDER)}, ${locationManager?.isProviderEnabled(
        LocationManager.GPS_PROVIDER)}")
    return res
  }

  fun gotoLocationServiceSettingPage(context: Context) {
    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    // The flag is needed because the given context may not be an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }
}
