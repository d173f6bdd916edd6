/*
 * Adapts a callback that ignores its argument to setRefreshFriendSessions.
 */
package unnamed

class RefreshSessionsReference(private val receiver: FriendSessionsHolder) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) = receiver.setRefreshFriendSessions()
}
