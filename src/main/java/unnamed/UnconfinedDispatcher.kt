/*
 * isDispatchNeeded returns false for every context, and dispatch throws
 * UnsupportedOperationException if it is called anyway.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object UnconfinedDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        throw UnsupportedOperationException()
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = false

    override fun toString(): String = "Unconfined"
}
