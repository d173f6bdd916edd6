/*
 * Resumes a continuation with the state a dispatched task took, either a plain value or an
 * ExceptionalValue carrying an exception, and picks the resume path from an integer mode. Two
 * helpers resume a NamedContinuation in one of three ways. If its dispatcher needs a dispatch,
 * they store the value and mode 1 on it and dispatch it. Otherwise they queue it on the current
 * event loop's unconfined queue, or they run it in place while holding the loop's unconfined use
 * count and then drain queued events. Running in place swaps in the continuation's thread context
 * and restores it in a finally block.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

@JvmField
internal val UNDEFINED = SealedMarker("UNDEFINED")

// Resume modes 0 to 3 resume the continuation in different ways; mode 4 leaves it untouched.
internal fun <T> DispatchedTask<T>.resume(
    delegate: Continuation<T>,
    useMode: Int
) {
    // The state is read once. An ExceptionalValue with a non-null exception takes the failure
    // branch; any other state is treated as success.
    val state = takeState()
    val exception = (state as? ExceptionalValue)?.exception
    if (exception != null) {
        // A delegate that is itself a DispatchedTask gets the exception unchanged; any other
        // delegate gets it rebuilt through recoverStackTrace.
        val verifiedException = if (delegate is DispatchedTask<*>) {
            exception
        } else {
            exception.recoverStackTrace(delegate)
        }
        when (useMode) {
            // Mode 0 resumes the given delegate directly, with no unwrapping or dispatch.
            0 -> delegate.resumeWith(Result.failure(verifiedException))
            1 -> {
                // Mode 1 goes through resumeWithException below, which may dispatch or queue
                // rather than resume in this frame.
                resumeWithException(delegate, verifiedException)
            }
            2 -> {
                // Mode 2 unwraps a NamedContinuation and resumes its inner continuation,
                // recovering the stack trace again against whichever continuation receives the
                // failure.
                if (delegate is NamedContinuation) {
                    val delegateContinuation = delegate.delegate
                    delegateContinuation.resumeWith(
                        Result.failure(verifiedException.recoverStackTrace(delegateContinuation))
                    )
                } else {
                    delegate.resumeWith(Result.failure(verifiedException.recoverStackTrace(delegate)))
                }
            }
            3 -> {
                // Mode 3 requires a NamedContinuation; any other delegate fails this cast with a
                // ClassCastException.
                val continuation = delegate as NamedContinuation<T>
                val context = continuation.context
                // The continuation's thread context is installed before resuming and restored in
                // finally, so the caller's context comes back even if the inner resume throws.
                val oldValue = context.updateThreadContext(continuation.countOrElement)
                try {
                    val delegateContinuation = continuation.delegate
                    delegateContinuation.resumeWith(
                        Result.failure(verifiedException.recoverStackTrace(delegateContinuation))
                    )
                } finally {
                    context.restoreThreadContext(oldValue)
                }
            }
            4 -> {
            }
            else -> error("Invalid mode $useMode")
        }
    } else {
        // The success branch mirrors the failure modes, but it passes the result from
        // getSuccessfulResult and does no stack trace recovery.
        val result = getSuccessfulResult<T>(state)
        when (useMode) {
            0 -> delegate.resumeWith(Result.success(result))
            1 -> {
                // Mode 1 uses resumeWithValue, which chooses between dispatching, queueing and
                // resuming inline.
                resumeWithValue(delegate, result)
            }
            2 -> {
                if (delegate is NamedContinuation) {
                    delegate.delegate.resumeWith(Result.success(result))
                } else {
                    delegate.resumeWith(Result.success(result))
                }
            }
            3 -> {
                val continuation = delegate as NamedContinuation<T>
                val context = continuation.context
                val oldValue = context.updateThreadContext(continuation.countOrElement)
                try {
                    val delegateContinuation = continuation.delegate
                    delegateContinuation.resumeWith(Result.success(result))
                } finally {
                    context.restoreThreadContext(oldValue)
                }
            }
            4 -> {
            }
            else -> error("Invalid mode $useMode")
        }
    }
}

internal fun <T> resumeWithValue(delegate: Continuation<T>, value: T) {
    // Only a NamedContinuation gets dispatch handling; any other continuation is resumed at once
    // on the calling thread.
    if (delegate is NamedContinuation) {
        when {
            // When dispatch is needed, the value and mode 1 are stored on the continuation so that
            // the dispatched run can resume with them later.
            delegate.dispatcher.isDispatchNeeded(delegate.context) -> {
                delegate.value = value
                delegate.resumeMode = 1
                delegate.dispatcher.dispatch(delegate.context, delegate)
            }
            else -> {
                val eventLoop = EventLoopHolder.current()
                // When the unconfined queue is not empty, the continuation is queued on the event loop
                // instead of being resumed in this frame.
                if (!eventLoop.isUnconfinedQueueEmpty) {
                    delegate.value = value
                    delegate.resumeMode = 1
                    eventLoop.dispatchUnconfined(delegate)
                } else {
                    // The unconfined use count is raised once for the inline run and lowered once
                    // on each exit, normal or exceptional.
                    eventLoop.incrementUseCount(unconfined = true)

                    try {
                        // isHandled records whether the cancelled-job path has already resumed the
                        // continuation, so it is not resumed twice. After either path, the queue
                        // is drained until processUnconfinedEvent returns false.
                        var isHandled = false

                        // If the context's job is no longer active, the continuation receives that
                        // job's cancellation exception instead of the value.
                        val parentJob = delegate.context[CoroutineJob]
                        if (parentJob != null && parentJob.isActive.not()) {
                            val exception = parentJob.getCancellationException()
                            delegate.resumeWithException(exception)
                            isHandled = true
                        }

                        if (!isHandled) {
                            val context = delegate.context
                            val oldValue = context.updateThreadContext(delegate.countOrElement)
                            try {
                                val delegateContinuation = delegate.delegate
                                delegateContinuation.resumeWith(Result.success(value))
                            } finally {
                                context.restoreThreadContext(oldValue)
                            }
                        }

                        while (eventLoop.processUnconfinedEvent());
                    } catch (exception: Throwable) {
                        // Any throwable from resuming or draining goes to handleFatalException.
                        // The count is still lowered in finally, and the early return stops the
                        // second decrement below.
                        try {
                            delegate.handleFatalException(exception, null)
                        } finally {
                            eventLoop.decrementUseCount(unconfined = true)
                        }
                        return
                    }
                    eventLoop.decrementUseCount(unconfined = true)
                }
            }
        }
    } else {
        delegate.resumeWith(Result.success(value))
    }
}

internal fun <T> resumeWithException(delegate: Continuation<T>, exception: Throwable) {
    // The same flow as resumeWithValue, but it carries an ExceptionalValue. The dispatch check
    // uses the inner continuation's context, while the job lookup uses the outer context.
    if (delegate is NamedContinuation<T>) {
        val exceptionalValue = ExceptionalValue(exception)
        val context = delegate.delegate.context
        when {
            delegate.dispatcher.isDispatchNeeded(context) -> {
                delegate.value = ExceptionalValue(exception)
                delegate.resumeMode = 1
                delegate.dispatcher.dispatch(context, delegate)
            }
            else -> {
                val eventLoop = EventLoopHolder.current()
                if (!eventLoop.isUnconfinedQueueEmpty) {
                    delegate.value = exceptionalValue
                    delegate.resumeMode = 1
                    eventLoop.dispatchUnconfined(delegate)
                } else {
                    eventLoop.incrementUseCount(unconfined = true)

                    try {
                        var isHandled = false

                        val parentJob = delegate.context[CoroutineJob]
                        if (parentJob != null && parentJob.isActive.not()) {
                            val parentException = parentJob.getCancellationException()
                            // A cancelled job takes precedence, so the given exception is replaced
                            // by the job's cancellation exception.
                            delegate.resumeWithException(parentException)
                            isHandled = true
                        }

                        if (!isHandled) {
                            val delegateContext = delegate.context
                            val oldValue = delegateContext.updateThreadContext(delegate.countOrElement)
                            try {
                                val delegateContinuation = delegate.delegate
                                // The exception's stack trace is recovered against the inner
                                // continuation before that continuation receives it.
                                delegateContinuation.resumeWith(
                                    Result.failure(exception.recoverStackTrace(delegateContinuation))
                                )
                            } finally {
                                delegateContext.restoreThreadContext(oldValue)
                            }
                        }

                        while (eventLoop.processUnconfinedEvent());
                    } catch (exception: Throwable) {
                        try {
                            delegate.handleFatalException(exception, null)
                        } finally {
                            eventLoop.decrementUseCount(unconfined = true)
                        }
                        return
                    }
                    eventLoop.decrementUseCount(unconfined = true)
                }
            }
        }
        // Returning here keeps NamedContinuation delegates from also reaching the plain resume
        // below.
        return
    }
    // Any other continuation receives the failure directly, with its stack trace recovered against
    // that continuation.
    delegate.resumeWith(Result.failure(exception.recoverStackTrace(delegate)))
}
