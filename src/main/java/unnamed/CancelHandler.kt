/*
 * A function of an optional cause that also declares an onCancel callback.
 */
package unnamed

internal abstract class CancelHandler : (Throwable?) -> Unit {
    abstract fun onCancel(cause: Throwable?)
}
