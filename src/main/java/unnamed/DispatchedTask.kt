/*
 * Base for tasks that resume a coroutine continuation on a dispatcher thread. run takes the stored
 * state and switches into the continuation's thread context. It resumes with a failure if the
 * state completed exceptionally or if a cancellable-mode job is no longer active, and otherwise
 * with the successful result. The task context is then disposed, and any exception from resuming
 * or disposing goes to the coroutine exception handler.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : ScheduledTask() {
    public abstract val delegate: Continuation<T>
    public open fun cancelResult(state: Any?, cause: Throwable): Unit {}
    public abstract fun takeState(): Any?
    public open fun <T> getSuccessfulResult(state: Any?): T = state as T
    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        // There is nothing to report when both the resume and the dispose succeeded.
        if (exception === null && finallyException === null) return
        // When both failed, the dispose failure is attached as suppressed, so the resume failure
        // stays the primary cause.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = "Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        val exception = CoroutineExceptionHandlerImpl(reason, cause!!)
        CommonUtils.handleCoroutineException(delegate.context, exception)
    }

    public final override fun run() {
        val taskContext = taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            val state = takeState()
            // Switch to the continuation's thread context while resuming, restore it afterwards
            val oldValue = updateThreadContext(context, delegate.countOrElement)
            try {
                val exception = (state as? CompletedExceptionally)?.cause

                // Only cancellable resume modes look up the Job; in other modes job is null and
                // cancellation is not checked here.
                val job = if (CommonUtils.isCancellableMode(resumeMode)) context[Job] else null

                // An exception carried by the state takes priority, so cancellation replaces the
                // result only when the state itself completed normally.
                if (exception == null && job !== null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelResult(state, cause)
                    continuation.resumeWith(Result.failure(recoverStackTrace(cause, continuation)))
                } else {
                    if (exception !== null) {
                        continuation.resumeWith(Result.failure(recoverStackTrace(exception, continuation)))
                    } else {
                        continuation.resume(getSuccessfulResult<T>(state))
                    }
                }
            } finally {
                // This runs even if resuming throws, so the thread does not keep the
                // continuation's context afterwards.
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // runCatching keeps a dispose failure from hiding a resume failure, because both are
            // handed to handleFatalException.
            val result = runCatching { taskContext.dispose() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}
