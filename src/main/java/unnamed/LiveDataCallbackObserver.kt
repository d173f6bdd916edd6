package unnamed

import androidx.lifecycle.Observer

/**
 * Adapts a plain function to an Observer and discards what it returns.
 */
class LiveDataCallbackObserver(val callback: Function1<Any?, Any?>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback.invoke(value)
    }
}
