/*
 * Wraps a lambda as a LiveData Observer, passing each emitted value, null included, straight
 * through.
 */
package unnamed

import androidx.lifecycle.Observer

class CallbackObserver<T>(private val callback: ((T?) -> Unit)) : Observer<T> {
    override fun onChanged(json: T?) {
        callback(json)
    }
}
