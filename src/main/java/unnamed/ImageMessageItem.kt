package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.ImageBody
import com.dorrelix.qiaoqiao.chatroom.R

/**
 * Delegate for image messages received from others; binds like the sent one in the received
 * layout.
 */
class ImageMessageItem : SentImageItemDelegate() {

    override fun getLayoutRes(): Int = R.layout.chatroom_item_received_image_msg

    override fun isForViewType(item: ChatItem, items: List<ChatItem>, position: Int): Boolean {
        return item is IMMessageIn && item.msgBody is ImageBody && item.from != selfId
    }
}
