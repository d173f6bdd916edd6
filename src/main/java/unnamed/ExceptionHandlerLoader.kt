package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Finds the CoroutineExceptionHandler services on the class path (META-INF/services), as
 * kotlinx.coroutines does for uncaught coroutine exceptions.
 */
object ExceptionHandlerLoader {
    @JvmStatic
    fun load(): Iterator<CoroutineExceptionHandler> =
        ServiceLoader.load(
            CoroutineExceptionHandler::class.java,
            CoroutineExceptionHandler::class.java.classLoader
        ).iterator()
}
