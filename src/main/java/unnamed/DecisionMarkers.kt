/*
 * Holds one shared marker instance, NO_DECISION, typed as Any so it can sit in any slot.
 */
package unnamed

object DecisionMarkers {
    @JvmField
    val NO_DECISION: Any = L2SealedMarker("NO_DECISION")
}
