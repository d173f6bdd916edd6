/*
 * Turns an intended-user update event into a new query. A non-null event is logged, and its meet
 * id, if there is one, is set as the view model's single-type query. A null event, or one without
 * a meet id, changes nothing.
 */
package unnamed

import android.util.Log

import androidx.lifecycle.Observer

import com.dorrelix.qiaoqiao.chatsession.intendeduser.IntendedUserFragment

class IntendedUserObserver<T> internal constructor(
    private val fragment: IntendedUserFragment
) : Observer<T> {

    override fun onChanged(t: T?) {
        val event = t as IntendedUserUpdateEvent?
        if (event != null) {
            Log.d(
                "IntendedUserFragment",
                "intendedUserUpdateEvent: $event"
            )
            val viewModel = fragment.viewModel
            val meetId = event.meetId
            if (meetId != null) {
                viewModel.singleTypeQuery.setValue(meetId)
            }
        }
    }
}
