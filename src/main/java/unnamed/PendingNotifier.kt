/*
 * Drains the values queued on a live data object and dispatches them in order. The queue is copied
 * and cleared under the live data's lock, so values queued after that wait for a later run.
 * Logging and dispatch happen outside the lock.
 */
package unnamed

import android.util.Log

class PendingNotifier(@JvmField val liveData: ActionLiveDataImpl<*>): Runnable {
    override fun run() {
        val pendingData: List<*>? = synchronized(liveData.lock) {
                    val hasPendingData = liveData.pendingValues.isNotEmpty()
                    if (hasPendingData) {
                        liveData.pendingValues.toList()
                            .also {
                                liveData.pendingValues.clear()
                            }
                    } else null
                }
        Log.d("SafeLiveData", "notify pending data: ${pendingData?.joinToString {
            it.toString()
        }}")
        // With an empty queue pendingData is null, so nothing is dispatched.
        pendingData?.forEach {
            liveData.dispatchValue(it)
        }
    }
}
