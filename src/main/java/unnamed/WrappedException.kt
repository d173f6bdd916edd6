/*
 * RuntimeException that carries a message and its underlying cause.
 */
package unnamed

internal class WrappedException(message: String, cause: Throwable) : RuntimeException(message,cause)
