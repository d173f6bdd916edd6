/*
 * Holds two shared marker instances, labelled REMOVED_TASK and CLOSED_EMPTY.
 */
package unnamed

object ChannelSentinels2 {
    @JvmField val REMOVED_TASK = L2SealedMarker("REMOVED_TASK")
    @JvmField val CLOSED_EMPTY = L2SealedMarker("CLOSED_EMPTY")
}
