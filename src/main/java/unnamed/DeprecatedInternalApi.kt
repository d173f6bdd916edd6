/*
 * Declares a JobHandle that can report whether a throwable may be ignored. Any use of it is a
 * compile error.
 */
package unnamed

@Deprecated(
    "This is internal API and may be removed in the future releases",
    level = DeprecationLevel.ERROR
)
interface DeprecatedInternalApi : JobHandle {
    fun isIgnorable(throwable: Throwable): Boolean
}
