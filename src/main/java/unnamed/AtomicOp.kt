/*
 * Abstract task contract for a two-step operation that prepares against an affected object,
 * completes it and then reports a result.
 */
package unnamed

internal abstract class AtomicOp : BaseTask() {
    abstract fun complete(affected: Any)
    abstract fun prepare(affected: Any?): Any?

	abstract fun result(): Any?
}
