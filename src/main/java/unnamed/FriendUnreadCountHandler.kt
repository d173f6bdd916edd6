/*
 * Forwards a session-list resource to the chat session tab once it reports its data loaded,
 * passing the possibly null list, then posts an unread-count action on the event bus.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean
import com.dorrelix.qiaoqiao.chatsession.ChatSessionTabFragment

class FriendUnreadCountHandler(
    private val receiver: ChatSessionTabFragment
) : (QQResource<List<SessionBean>?>?) -> Unit {

    override fun invoke(resource: QQResource<List<SessionBean>?>?) {
        if (resource != null) {
            if (resource.isDataLoaded) {
                receiver.submitSessions(resource.data)
                EventBus.post("action_unread_count", null, 2)
            }
        }
    }
}
