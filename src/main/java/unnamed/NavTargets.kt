package unnamed

import android.app.Activity

/**
 * Navigation targets and app services reached from the shared modules, by way of FragmentHolder
 * and the application.
 */
object NavTargets {

    /** The handshake screen that unlocks a relation. */
    val unlockActivity: Class<Activity>
        get() = FragmentHolder.handshakeActivityClass

    val locationSourceLazy: Lazy<LocationSource> = lazy { FragmentHolder.retryingGeolocationRepo }

    /** The application; it must implement AppFeatureProvider. */
    val appFeatureProvider: AppFeatureProvider
        get() = AppUtils.getAppContext2() as AppFeatureProvider
}
