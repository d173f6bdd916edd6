/*
 * Adapts FriendSessionsHolder.setRefreshFriendSessions into a one-argument Kotlin function for
 * callers that pass a value.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RefreshFriendSessionsFunction(receiver: FriendSessionsHolder) :
    FunctionReferenceImpl(
        1,
        receiver,
        FriendSessionsHolder::class.java,
        "setRefreshFriendSessions",
        "setRefreshFriendSessions(Ljava/lang/Object;)V",
        0
    ), Function1<Any, Unit> {
    /**
     * The argument is ignored. Each call only triggers the refresh on the holder.
     */
    override fun invoke(p1: Any) {
        (this.receiver as FriendSessionsHolder).setRefreshFriendSessions()
    }
}
