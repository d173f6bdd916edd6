/*
 * An abstract task that also works as a (Throwable?) -> Unit function; subclasses supply
 * onCancellation.
 */
package unnamed

abstract class CancellationHandler : BaseTask(), (Throwable?) -> Unit {
  abstract fun onCancellation(cause: Throwable?)
}
