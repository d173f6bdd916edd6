/*
 * Keeps one shared live data per action string in a concurrent map and creates it on first
 * request. The default entries are ActionLiveData instances that point back to this store.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

open class ActionLiveDataStore : EventBus.Store {

    val liveDataByAction = ConcurrentHashMap<String, MutableLiveData<ActionValue<Any>>>()

    final override fun getActionLiveData(action: String): MutableLiveData<ActionValue<Any>> {
        var liveData = liveDataByAction[action]
        if (liveData == null) {
            liveData = createActionLiveData(action)
            // Another thread may have stored its own instance first, and that one is returned
            // instead.
            val existing = liveDataByAction.putIfAbsent(action, liveData)
            if (existing != null) {
                liveData = existing
            }
        }
        return liveData
    }

    open fun createActionLiveData(action: String): MutableLiveData<ActionValue<Any>> {
        return ActionLiveData(this, action)
    }
}
