/*
 * Wraps a plain function as a LiveData Observer and calls it with every emitted value.
 */
package unnamed

import androidx.lifecycle.Observer

class CallbackObserver3<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(data: T) {
        function.invoke(data)
    }
}
