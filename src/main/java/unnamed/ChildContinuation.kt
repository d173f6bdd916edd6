/*
 * A cancellation handler on a job that passes the job's cancellation exception to a child handle;
 * invoke and onCancellation do the same thing.
 */
package unnamed

internal class ChildContinuation(
    job: CoroutineJob,
    @JvmField
    val child: ChildHandle
) : CancelHandlerBase<CoroutineJob>(job) {
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun onCancellation(cause: Throwable?) {
        child.childCancelled(job.getCancellationException())
    }

    override fun toString(): String = "ChildContinuation[$child]"
}
