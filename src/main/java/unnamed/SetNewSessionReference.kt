/*
 * Function reference to FriendSessionsHolder.setNewSession. It casts its argument to
 * NewSessionEvent and stores it in the bound holder's newSessionLiveData.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class SetNewSessionReference(holder: FriendSessionsHolder) : FunctionReferenceImpl(1, holder, FriendSessionsHolder::class.java, "setNewSession", "setNewSession(Lcom/dorrelix/qiaoqiao/base/events/NewSessionEvent;)V", 0), Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        val event = p1 as NewSessionEvent
        (super.getReceiver() as FriendSessionsHolder).newSessionLiveData.value = event
    }
}
