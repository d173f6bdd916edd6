package unnamed

import androidx.lifecycle.Observer

/**
 * A generic wrapper for implementing [Observer] that can directly receive the callback.
 */
class FunctionObserver2<T>(
   @JvmField val callback: (T) -> Unit
) : Observer<T> {
   /**
    * Each value is passed to callback unchanged, including null.
    */
   override fun onChanged(value: T) {
      callback(value)
   }
}
