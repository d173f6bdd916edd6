/*
 * Binds text messages sent by the current user: the base class handles layout, avatar and status,
 * then this sets the text.
 */
package unnamed

import android.widget.TextView
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.TextBody
import com.dorrelix.qiaoqiao.chatroom.R

open class SentTextMessageDelegate : BaseMessageDelegate() {

    override fun getLayoutRes(): Int =
        R.layout.chatroom_item_sent_text_msg

    override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
        // The text is set again after payload binds too, not only after full binds.
        super.bindItem(item, holder, payloads)

        val body = item.msgBody
        if (body is TextBody) {
            with(holder.getView<TextView>(R.id.text_message)) {
                text = body.content
            }
        }
    }

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        // Matches only TextBody messages whose sender equals selfId.
        return item is IMMessageIn && item.from == selfId && item.msgBody is TextBody
    }

}
