/*
 * Chooses the LiveData kind for each action key: the four listed keys get a plain
 * ActionLiveDataImpl, and any other key gets an ActionLiveData bound to this store and that key.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class ActionLiveDataProvider : ActionLiveDataStore() {
    override fun createActionLiveData(action: String): MutableLiveData<ActionValue<Any>> {
        return when(action) {
            "action_receive_message",
            "action_new_intended_user",
            "event_flipped_number_changed",
            "all_greetings_received_action" -> ActionLiveDataImpl<ActionValue<Any>>()
            else -> ActionLiveData(this, action)
        }
    }
}
