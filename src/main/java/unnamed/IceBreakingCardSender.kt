/*
 * Shows an ice-breaking card in the open chat. When the card is present and valid, the card and
 * the sender and peer ids are turned into a JSON body. A local message is then built around it
 * with a fresh UUID and the current time in milliseconds, and it is appended to the chat view
 * without scrolling. A null or invalid card is logged but changes nothing.
 */
package unnamed

import android.util.Log

import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.base.vo.IceBreakingCard
import com.dorrelix.qiaoqiao.base.vo.MeetInfoCardBody
import com.dorrelix.qiaoqiao.home.message.MessageActivity

import java.util.UUID

class IceBreakingCardSender(
    private val activity: MessageActivity
) : (IceBreakingCard?) -> Unit {

    override fun invoke(card: IceBreakingCard?) {
        // The presenter must already be set; if it is null, this throws before the card is even
        // checked.
        val messagePresenter = activity.messageListPresenter!!
        Log.d("IMMessageHandler", "show ice breaking card: ${card}")
        if (card != null && !card.isInvalid) {
            val senderId = UserSession.currentUserId()
            val messageId = UUID.randomUUID().toString()
            // An unknown peer becomes an empty id instead of null, in both the body and the
            // message.
            val peerId = messagePresenter.peerId ?: ""
            val messageType = 4 // icebreaking
            val contentType = 1
            val sendTime = System.currentTimeMillis().toString()
            val content = JsonUtils.toJson(MeetInfoCardBody(senderId, peerId, card))
            val message = IMMessageBean(
                messageId,
                peerId,
                senderId,
                contentType,
                messageType,
                sendTime,
                content
            )
            messagePresenter.chatMessagesView.addMessages(
                listOf(MessageListPresenter.MessageWrapper(message)),
                append = true,
                scrollEnabled = false
            )
        }
    }
}
