/*
 * An IllegalStateException subclass that only carries an optional message.
 */
package unnamed

internal class CoroutineStateException(message: String?) : IllegalStateException(message)
