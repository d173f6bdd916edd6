/*
 * Chat list delegate for incoming text messages, reusing the sent-text delegate with a received
 * layout.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.TextBody
import com.dorrelix.qiaoqiao.chatroom.R

class ReceivedTextMsgItem : SentTextMessageDelegate() {
    override fun getLayoutRes() = R.layout.chatroom_item_received_text_msg

    override fun isForViewType(item: ChatItem, items: MutableList<ChatItem>, position: Int): Boolean {
        // Incoming text messages whose sender equals selfId are not matched here.
        return item is IMMessageIn && item.msgBody is TextBody && item.from != selfId
    }
}
