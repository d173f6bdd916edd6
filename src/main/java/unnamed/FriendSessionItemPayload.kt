/*
 * Holds a friend session's unread count and the text and time of its last message.
 */
package unnamed

data class FriendSessionItemPayload(
    val unreadCount: Int,
    val lastMessageContent: String,
    val lastMessageTime: Long
) : ChatUserInfo
