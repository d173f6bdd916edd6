/*
 * Wraps a chat session tab fragment so that passing it a list of sessions calls its
 * showFriendSessions.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.SessionBean
import com.dorrelix.qiaoqiao.chatsession.ChatSessionTabFragment

class ShowFriendSessionsRef(receiver: ChatSessionTabFragment): (List<SessionBean>) -> Unit {
    private val field = receiver
    override fun invoke(tabSessions: List<SessionBean>) {
        field.showFriendSessions(tabSessions)
    }
}
