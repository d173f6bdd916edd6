/*
 * Emits by running the stored block on the collector, wrapped together with the current coroutine
 * context.
 */
package unnamed

import kotlin.coroutines.coroutineContext

internal class BlockFlow<T>(
    private val block: suspend FlowCollector<T>.() -> Unit
) : SuspendProducer<T> {
    override suspend fun emitTo(collector: FlowCollector<T>) = block(ContextCollector(collector, coroutineContext))
}
