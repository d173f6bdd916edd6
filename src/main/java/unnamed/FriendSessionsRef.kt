/*
 * Adapts a list-taking function so it hands session data to the fragment's showFriendSessions.
 */
package unnamed

import com.dorrelix.qiaoqiao.chatsession.ChatSessionTabFragment

class FriendSessionsRef(private val fragment: ChatSessionTabFragment) : (List<Any>) -> Unit {

    override fun invoke(data: List<Any>) {
        fragment.showFriendSessions(data)
    }
}
