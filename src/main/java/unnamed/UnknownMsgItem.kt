/*
 * Selects the received-unknown-message layout for chat items that are incoming messages with an
 * UnknownMsgBody sent by someone other than selfId.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.UnknownMsgBody
import com.dorrelix.qiaoqiao.chatroom.R

class UnknownMsgItem: UnknownMsgItemDelegate() {
    override fun getLayoutRes(): Int {
        return R.layout.chatroom_item_received_unknown_msg
    }

    override fun isForViewType(item: ChatItem, previous: MutableList<ChatItem>,
        index: Int
    ): Boolean {
        return item is IMMessageIn && item.msgBody is UnknownMsgBody && item.from != selfId
    }
}
