/*
 * Renders chat messages that the current user sent with an unknown body type. The base delegate
 * binds the common parts first, then the body's content text is shown in a dedicated sent-message
 * layout.
 */
package unnamed

import android.widget.TextView
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.UnknownMsgBody
import com.dorrelix.qiaoqiao.chatroom.R

open class UnknownMsgItemDelegate : BaseMessageDelegate(null) {

    override fun getLayoutRes(): Int =
        R.layout.chatroom_item_sent_unknown_msg

    override fun bindItem(
        item: IMMessageIn,
        holder: ItemViewHolder,
        payloads: MutableList<Any>
    ) {
        super.bindItem(item, holder, payloads)
        val body = item.msgBody as? UnknownMsgBody ?: return
        (holder.getView(R.id.unknown_msg) as TextView).text = body.content
    }

    override fun isForViewType(
        item: ListItem,
        items: MutableList<ListItem>,
        position: Int
    ): Boolean {
        // Messages from other users are not claimed here, even with an unknown body.
        return item is IMMessageIn && item.msgBody is UnknownMsgBody && item.from == selfId
    }
}
