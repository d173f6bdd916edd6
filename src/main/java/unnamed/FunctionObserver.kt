/*
 * Adapts a one-argument Kotlin function into a LiveData Observer by passing each emitted value
 * straight to it.
 */
package unnamed

import androidx.lifecycle.Observer

internal class FunctionObserver(private val callback: Function1<*, *>) : Observer<Any?> {
    override fun onChanged(any: Any?) {
        (callback as (Any?) -> Any?)(any)
    }

}
