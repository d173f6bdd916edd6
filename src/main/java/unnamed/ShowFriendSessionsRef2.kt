/*
 * Wraps the chat session tab fragment as a function that forwards each session list to
 * showFriendSessions.
 */
package unnamed

import com.dorrelix.qiaoqiao.chatsession.ChatSessionTabFragment

internal class ShowFriendSessionsRef2(private val fragment: ChatSessionTabFragment) : Function1<List<*>, Unit> {

    override fun invoke(sessions: List<*>) {

        fragment.showFriendSessions(sessions)
    }
}
