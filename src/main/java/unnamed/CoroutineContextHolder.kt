/*
 * Wraps a given CoroutineContext so it can be passed wherever a ContextOwner is expected.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CoroutineContextHolder(val context: CoroutineContext) : ContextOwner {

    override val coroutineContext: CoroutineContext
        get() = context
}
