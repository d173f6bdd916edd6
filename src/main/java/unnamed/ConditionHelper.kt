package unnamed

object ConditionHelper {
    /**
     * A single shared instance, exposed to Java as a field, marking a false condition.
     */
    @JvmField
    val conditionFalseMarker: Any = SealedMarker("CONDITION_FALSE")

    // A removed holder is unwrapped to the node it wraps; anything else is taken as the node itself.
    @JvmStatic
    @PublishedApi
    internal fun Any.unwrapState(): StateNode = (this as? RemovedHolder)?.value ?: this as StateNode
}
