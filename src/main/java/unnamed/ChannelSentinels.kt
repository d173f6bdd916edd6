/*
 * Five distinct marker objects that signal outcomes of channel offer, poll, close and send
 * operations.
 */
package unnamed

object ChannelSentinels {
    @JvmField val offerSuccess: Any = SealedMarker("OFFER_SUCCESS")
    @JvmField val offerFailed: Any = SealedMarker("OFFER_FAILED")
    @JvmField val pollFailed: Any = SealedMarker("POLL_FAILED")
    @JvmField val closeResumed: Any = SealedMarker("CLOSE_RESUMED")
    @JvmField val sendResumed: Any = SealedMarker("SEND_RESUMED")
}
