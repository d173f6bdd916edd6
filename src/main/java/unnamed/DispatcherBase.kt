/*
 * Base dispatcher whose subclasses must provide a no-argument limitedParallelism.
 */
package unnamed

internal abstract class DispatcherBase : CoroutineDispatcher() {
    abstract fun limitedParallelism(): DispatcherBase
}
