/*
 * Resumes a wrapped continuation with either a value or the cause of a CompletedExceptionally
 * state, and a numeric mode chooses how the resume happens. The modes either go through the
 * interceptor, resume directly, resume inside the continuation's thread context, or do nothing.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal open class CancellableContinuationImpl<T>(
        context: CoroutineContext,
        @JvmField val continuation: Continuation<T>
) : CoroutineImpl<T>(context, true), CoroutineStackFrame {
    final override val isCancellable: Boolean get() = true
    final override val callerFrame: CoroutineStackFrame? get() = continuation as CoroutineStackFrame?
    final override fun getStackTraceElement(): StackTraceElement? = null

    /**
     * Mode 2 is the direct resumeWith branch in dispatchResume, which skips the interceptor.
     */
    public override val resumeMode: Int get() = 2

    override fun dispatchResume(o: Any?, mode: Int) {
        var state: Any? = o
        // A CompletedExceptionally state resumes with its cause as a failure, and any other state
        // is cast to T and resumes as a success.
        if (state is CompletedExceptionally) {
            var exception = state.cause
            // Mode 4 never resumes, so the stack trace is only recovered for modes that use it.
            if (mode != 4) {
                exception = recoverStackTrace(exception, continuation)
            }
            with(continuation) {
                when (mode) {
                    0 -> {
                        intercepted().resumeWith(Result.failure(exception))
                    }
                    1 -> intercepted().resumeWithError(exception)
                    2 -> resumeWith(Result.failure(exception))
                    3 -> {
                        val context = continuation.context
                        // The thread context is restored in finally, so it is undone even if the
                        // continuation throws.
                        val oldValue = updateThreadContext(context, null)
                        try {
                            continuation.resumeWith(Result.failure(exception))
                        } finally {
                            restoreThreadContext(context, oldValue)
                        }
                    }
                    // Mode 4 returns without resuming, and any mode outside 0 to 4 fails through
                    // error() with IllegalStateException.
                    4 -> return
                    else -> error("Invalid mode $mode")
                }
            }
        } else {
            val value = state as T
            with(continuation) {
                when (mode) {
                    0 -> intercepted().resumeWith(Result.success(value))
                    1 -> intercepted().resumeWithValue(value)
                    2 -> resumeWith(Result.success(value))
                    3 -> {
                        val context = continuation.context
                        val oldValue = updateThreadContext(context, null)
                        try {
                            continuation.resumeWith(Result.success(value))
                        } finally {
                            restoreThreadContext(context, oldValue)
                        }
                    }
                    4 -> return
                    else -> error("Invalid mode $mode")
                }
            }
        }
    }
}
