/*
 * Base task whose execute always throws UnsupportedOperationException; subclasses cannot override
 * it.
 */
package unnamed

open class UnsupportedOperationTask : BaseTask() {
    final override fun execute(): Boolean {
        throw UnsupportedOperationException()
    }
}
