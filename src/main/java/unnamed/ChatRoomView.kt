package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn

/**
 * The message list of a chat (ChatFragment), as the chat's presenter and activity drive it.
 */
interface ChatRoomView {
    /** listener gets the oldest shown message whenever older messages are asked for (pull down). */
    fun addMessageListener(listener: (IMMessageIn?) -> Unit)

    /** Appends (append) or prepends messages; scrollEnabled lets the list scroll to them. */
    fun addMessages(messages: List<IMMessageIn>, append: Boolean, scrollEnabled: Boolean)

    /** Position of the message with msgId, or -1. */
    fun indexOfMessage(msgId: String): Int

    /** Shows a recalled message in place of the one it recalls. */
    fun postMessage(message: IMMessageIn)

    /** Rebinds the row of msg, partly with payload, or wholly when payload is null. */
    fun postMessageUpdate(msg: IMMessageIn, payload: ChatUserInfo?)

    fun scrollToMeetInfoCard()

    /** Scrolls to position (-1: the last row). */
    fun scrollToMessage(position: Int, smoothScroll: Boolean)
}
