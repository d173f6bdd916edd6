/*
 * Pushes a non-empty uid into the view model's clearUnreadCount; null or empty uids are dropped.
 */
package unnamed

class ClearUnreadCountReference(private val receiver: SessionViewModel) : (String?) -> Unit {
    override fun invoke(uid: String?) {
        //清除未读消息
        if (!uid.isNullOrEmpty()) {
            receiver.clearUnreadCount.value = uid
        }
    }
}
