/*
 * A ja0 coroutine whose only change is that O() returns 3.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class ResumeModeCoroutine<T>(context: CoroutineContext, uCont: Continuation<T>) : ja0<T>(context,uCont) {
  override fun O(): Int = 3
}
