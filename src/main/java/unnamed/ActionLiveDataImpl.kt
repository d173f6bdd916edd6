package unnamed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Live data that delivers every value, in order: a value posted from any thread is queued and
 * handed to the observers on the main thread one by one (PendingNotifier), instead of being merged
 * with later posts as postValue does.
 */
open class ActionLiveDataImpl<T> : MutableLiveData<T>() {

    @JvmField
    val lock = Any()

    @JvmField
    val pendingValues: MutableList<Any?> = ArrayList()

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun postValue(value: T) {
        val first = synchronized(lock) {
            pendingValues.add(value)
            pendingValues.size == 1
        }
        if (first) {
            mainHandler.post(PendingNotifier(this))
        }
    }

    /** Delivers one queued value to the observers (main thread). */
    @Suppress("UNCHECKED_CAST")
    fun dispatchValue(value: Any?) {
        setValue(value as T)
    }
}
