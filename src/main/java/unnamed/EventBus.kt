package unnamed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * In-app events keyed by action string. Each action has one live data from the provider's store;
 * a post sets an ActionValue on it and every observer of the action gets the value. Observers are
 * tied to a LifecycleOwner: they receive while it is started and are removed when it is destroyed.
 * A value reaches only the observers that are active when it is posted: once handed out it is
 * handled, and an observer that becomes active again later does not get it.
 */
object EventBus {

    /**
     * Gives the live data of an action, the same instance for every caller of one action.
     */
    interface Store {
        fun getActionLiveData(action: String): MutableLiveData<ActionValue<Any>>
    }

    /**
     * Set by MainApplication when the main process starts.
     */
    lateinit var provider: Store

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posts from any thread. Off the main thread each value is handed over on its own, so quick
     * successive posts are all delivered.
     */
    @JvmStatic
    @JvmOverloads
    fun post(action: String, value: Any? = null) {
        val liveData = provider.getActionLiveData(action)
        val actionValue = ActionValue<Any>(action, value)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(liveData, actionValue)
        } else {
            mainHandler.post { deliver(liveData, actionValue) }
        }
    }

    private fun deliver(liveData: MutableLiveData<ActionValue<Any>>, actionValue: ActionValue<Any>) {
        liveData.value = actionValue
        actionValue.handled = true
    }

    @JvmStatic
    fun send(action: String) {
        post(action)
    }

    @JvmStatic
    fun observe(action: String, owner: LifecycleOwner, observer: Observer<out Any?>) {
        addObserver(action, owner, observer)
    }

    @JvmStatic
    fun register(action: String, owner: LifecycleOwner, observer: Observer<out Any?>) {
        addObserver(action, owner, observer)
    }

    @JvmStatic
    fun subscribe(action: String, owner: LifecycleOwner, observer: Observer<out Any?>) {
        addObserver(action, owner, observer)
    }

    @Suppress("UNCHECKED_CAST")
    private fun addObserver(action: String, owner: LifecycleOwner, observer: Observer<out Any?>) {
        val liveData = provider.getActionLiveData(action)
        liveData.observe(owner, ValueObserver(liveData.value, observer as Observer<Any?>))
    }

    /**
     * Hands the posted value to the observer. The value the live data already held at registration
     * was posted earlier and is skipped, as is a handled value replayed on becoming active again.
     */
    private class ValueObserver(
        private val earlier: ActionValue<Any>?,
        private val observer: Observer<Any?>
    ) : Observer<ActionValue<Any>> {
        override fun onChanged(actionValue: ActionValue<Any>) {
            if (actionValue === earlier || actionValue.handled) return
            observer.onChanged(actionValue.value)
        }
    }
}
