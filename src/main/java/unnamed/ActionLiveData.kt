package unnamed

import androidx.lifecycle.Observer

/**
 * Live data that drops its store entry once the last observer is removed.
 */
class ActionLiveData(
    private val outer : ActionLiveDataStore,
    private val action: String
) : MutableResultLiveData<ActionValue<Any>>() {
    override fun removeObserver(observer: Observer<in ActionValue<Any>>) {
        super.removeObserver(observer)
        // Remove action live data from store if no more observers reference to it
        val liveData = outer.liveDataByAction[action]
        // Once no observers remain, the entry is dropped; the next getActionLiveData call creates
        // a fresh instance.
        if (liveData == null || !liveData.hasObservers()) {
            outer.liveDataByAction.remove(action)
        }
    }
}
