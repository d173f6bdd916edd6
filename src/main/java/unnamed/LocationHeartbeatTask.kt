package unnamed

import java.util.Locale

class LocationHeartbeatTask(val qqApiService: ApiService) : Runnable {

    companion object {
        var instance:LocationHeartbeatTask? = null
    }

    val locationSource:LocationSource = FragmentHolder.retryingGeolocationRepo

    override fun run() {
        // Does nothing when logged out or when no location is available.
        if (!UserSession.isLoggedIn()) return
        val location = locationSource.getLocation().data
        if (location == null) return
        // Locale.US keeps the decimal separator a dot so toFloat parses it. Coordinates are
        // rounded to two decimals, e.g. 121.4737 becomes 121.47.
        // A failed post is only logged: an exception escaping run() would stop all later updates.
        try {
        qqApiService.post("meta/ht_coords", mapOf(
                "user_id" to UserSession.getUserId(),
                "is_heartbeat" to true,
                "coords" to mapOf(
                        "longitude" to String.format(Locale.US, "%.2f", location.longitude).toFloat(),
                        "latitude" to String.format(Locale.US, "%.2f", location.latitude).toFloat(),
                        "accuracy" to location.accuracy
                )
        )).execute()
        } catch (e: Exception) {
            AppLogger.log("LocationUpdateTask", "location update failed: $e")
        }
    }

}
