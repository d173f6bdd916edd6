/*
 * Matches incoming IMMessageIn items with a LinkBody whose sender differs from selfId, and shows
 * them with the received-link layout.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.LinkBody
import com.dorrelix.qiaoqiao.chatroom.R

class ReceivedLinkDelegate : LinkMessageItem() {
    override fun getLayoutRes() = R.layout.chatroom_item_received_link_msg

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is IMMessageIn && item.msgBody is LinkBody && item.from != selfId
    }
}
