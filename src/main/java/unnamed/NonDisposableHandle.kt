/*
 * Shared handle whose dispose does nothing and which never treats a cause as ignorable.
 */
package unnamed

object NonDisposableHandle : JobHandle, DeprecatedInternalApi {
    override fun dispose() {}
    override fun isIgnorable(cause: Throwable) = false
    override fun toString(): String = "NonDisposableHandle"
}
