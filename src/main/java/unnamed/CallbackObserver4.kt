/*
 * Forwards each LiveData change to a lambda.
 */
package unnamed

import androidx.lifecycle.Observer

class CallbackObserver4<E>(private val callback : (E) -> Unit) : Observer<E> {
  override fun onChanged(event: E) {
    callback(event)
  }
}
