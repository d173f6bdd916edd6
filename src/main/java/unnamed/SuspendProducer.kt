/*
 * A suspending source that emits its T values into a given Collector.
 */
package unnamed

internal interface AtomicOp<T> {


    public suspend fun emitTo(collector: Collector<T>)
}
