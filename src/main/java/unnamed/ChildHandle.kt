/*
 * Cancellation handler tied to a job: when invoked with any cause, it reports that job's
 * cancellation to the parent listener.
 */
package unnamed

import kotlin.jvm.JvmField

class ChildHandle(job: JobSupport, @JvmField val parent: InternalListener) : CancelHandlerBase<JobSupport>(job), DeprecatedInternalApi {
    override fun isIgnorable(cause: Throwable) = job.childCancelled(cause)
    override fun invoke(cause: Throwable?) {
        parent.onCancellation(job)
    }
    override fun toString(): String = "ChildHandle[$parent]"
}
