/*
 * A Unit-result coroutine that passes job exceptions, along with its context, to
 * CommonUtils.handleCoroutineException and returns true to mark them handled.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal open class UnitCoroutine(
    context: CoroutineContext,
    active: Boolean
) : BaseCoroutine<Unit>(context, active) {

    override fun handleJobException(exception: Throwable): Boolean {
        CommonUtils.handleCoroutineException(this.context, exception)
        return true
    }
}
