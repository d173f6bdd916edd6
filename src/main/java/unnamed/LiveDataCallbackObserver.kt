package unnamed

import androidx.lifecycle.Observer

/**
 * LiveData observer that passes each changed value to the callback and ignores what it returns.
 */
class LiveDataCallbackObserver<T>(val callback: Function1<T, Any?>) : Observer<T> {
    override fun onChanged(value: T) {
        callback.invoke(value)
    }
}
