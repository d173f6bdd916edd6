/*
 * Adapts a plain function to a LiveData Observer and passes each changed value to it unchanged.
 */
package unnamed

import androidx.lifecycle.Observer

class CallbackObserver2(
    @JvmField val callback: (t: Any?) -> Unit
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        callback.invoke(t)
    }
}
