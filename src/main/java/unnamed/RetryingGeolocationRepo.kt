/*
 * Wraps another LocationSource and adds polling retries on top of it. getLocationLiveData forwards
 * the wrapped source's LiveData into a MediatorLiveData, then schedules a runnable on a dedicated
 * HandlerThread. Every retryIntervals, that runnable asks the wrapped source for a location, until
 * one loads or the shared Retry counter passes maxRetryCount, at which point it posts an error.
 * The thread, its handler and the counter are instance state, so each new getLocationLiveData call
 * tears down the previous schedule before starting its own. The other LocationSource methods pass
 * straight through.
 */
package unnamed

import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.Retry

class RetryingGeolocationRepo(
    val retry: Retry,
    val geolocationRepo: LocationSource
) : LocationSource {

    /**
     * The thread and handler are reset to null after each finished run, so the next ensureHandler
     * read builds a fresh pair.
     */
    var retryThread: HandlerThread? = null
    var retryHandler: Handler? = null
    /**
     * Returns the current handler; when it is null, this quits any old thread and starts a new
     * HandlerThread whose looper backs a new handler.
     */
    val ensureHandler: Handler?
        get() {
            if (retryHandler == null) {
                retryThread?.quit()

                val thread = HandlerThread("GetGeoLocationRetryThread")
                thread.start()
                retryThread = thread

                retryHandler = Handler(thread.looper)
            }
            return retryHandler
        }

    override fun getLocationLiveData(): LiveData<QQResource<Location>> {

        val mediatorLiveData: MediatorLiveData<QQResource<Location>> = MediatorLiveData()

        mediatorLiveData.addSource(geolocationRepo.getLocationLiveData(), ForwardingObserver(mediatorLiveData))

        val retryRunnable = object : Runnable {
            override fun run() {

                // A loaded value means the forwarded source already delivered a location, so the
                // loop stops and the counter goes back to 1.
                val value = mediatorLiveData.value
                if (value?.isLoaded == true) {
                    retry.retryCount.set(1)
                    retryThread?.quit()
                    ensureHandler?.removeCallbacksAndMessages(null)
                    retryHandler = null
                } else if (retry.retryCount.getAndIncrement() < retry.maxRetryCount) {

                    // getAndIncrement compares the old count: after a reset to 1 with
                    // maxRetryCount 3, attempts run at counts 1 and 2, and the third check (3 < 3)
                    // falls into the error branch.
                    geolocationRepo.requestLocation(mediatorLiveData)

                    // A synchronous read right after the request; a loaded result is posted and
                    // ends the loop, otherwise this same runnable reposts itself after
                    // retryIntervals.
                    val resource = geolocationRepo.getLocation()
                    if (resource.isLoaded) {
                        mediatorLiveData.postValue(resource)
                        retry.retryCount.set(1)
                        retryThread?.quit()
                        ensureHandler?.removeCallbacksAndMessages(null)
                        retryHandler = null
                    } else {
                        ensureHandler?.postDelayed(this, retry.retryIntervals)
                    }
                } else {
                    // Retries exhausted: the schedule is torn down, the wrapped source is cleared,
                    // and an error resource is posted to observers.
                    retry.retryCount.set(1)
                    retryThread?.quit()
                    ensureHandler?.removeCallbacksAndMessages(null)
                    retryHandler = null

                    geolocationRepo.clear()

                    mediatorLiveData.postValue(QQResource.error(Throwable("获取位置信息失败，建议重启应用")))
                }
            }
        }

        // Cancels any schedule left from an earlier call; the first attempt then runs one
        // retryIntervals after this call rather than immediately.
        retryThread?.quit()
        ensureHandler?.removeCallbacksAndMessages(null)
        retryHandler = null
        Log.d("GeolocationRepoImpl", "schedule after: ${retry.retryIntervals}")
        ensureHandler?.postDelayed(retryRunnable, retry.retryIntervals)

        return mediatorLiveData
    }

    override fun requestLocation(locationData: MutableLiveData<QQResource<Location>>) {
        geolocationRepo.requestLocation(locationData)
    }

    override fun getLocation(): QQResource<Location> {
        return geolocationRepo.getLocation()
    }

    override fun clear() {
        geolocationRepo.clear()
    }

    /**
     * postValue lets values arrive from any thread, but when several arrive quickly only the
     * latest may reach observers.
     */
    class ForwardingObserver(val mediator: MediatorLiveData<QQResource<Location>>) :
        Observer<QQResource<Location>> {
        override fun onChanged(value: QQResource<Location>) {
            mediator.postValue(value)
        }
    }
}
