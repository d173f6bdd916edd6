/*
 * Shared marker and result constants; unwrapSealed returns a DelegateHolder's non-null delegate,
 * otherwise the argument itself.
 */
package unnamed

object SealedValues {
    @JvmField
    val SEALED = SealedMarker("SEALED")

    @JvmField
    val FALSE_RESULT = EmptyJobState(false)
    @JvmField
    val TRUE_RESULT = EmptyJobState(true)

    @JvmStatic
    fun unwrapSealed(v : Any?): Any? = if (v is DelegateHolder<*>) v.delegate ?: v else v
}
