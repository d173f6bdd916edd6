/*
 * Passes an uncaught coroutine exception to each CoroutineExceptionHandler in a list loaded once,
 * then always to the current thread's uncaught exception handler. If a handler throws, that
 * failure goes to the thread handler and the loop carries on.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object CoroutineErrorDispatcher {
    private val handlers: List<CoroutineExceptionHandler> = ExceptionHandlerLoader.load().asSequence().toList()

    @JvmStatic
    fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
        handlers.forEach { handler ->
            try {
                handler.handleException(context, exception)
            } catch (t: Throwable) {
                val currentThread = Thread.currentThread()
                val uncaughtHandler = currentThread.uncaughtExceptionHandler
                // If a handler rethrows the same throwable, it is passed on unwrapped, because a
                // throwable cannot be added as suppressed to itself.
                val handlerException = if (exception !== t) {
                    RuntimeException("Exception while trying to handle coroutine exception", t).also {
                        it.addSuppressed(exception)
                    }
                } else exception
                uncaughtHandler.uncaughtException(
                    currentThread,
                    handlerException
                )
            }
        }
        with(Thread.currentThread()) { uncaughtExceptionHandler.uncaughtException(this, exception) }
    }
}
