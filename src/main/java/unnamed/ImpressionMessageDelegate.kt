/*
 * Chat list delegate for incoming messages whose body is an ImpressionBody; it fills in the
 * impression text and wires a click on the review view.
 */
package unnamed

import android.annotation.SuppressLint
import android.widget.TextView
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.ImpressionBody
import com.dorrelix.qiaoqiao.chatroom.R

class ImpressionMessageDelegate :
    BaseMessageDelegate(null) {

    override fun isForItem(item: ChatItem, items: List<ChatItem>, position: Int): Boolean {
        return item is IMMessageIn && item.msgBody is ImpressionBody
    }

    override fun getLayoutRes(): Int = R.layout.chatroom_item_impression_msg

    /**
     * The base bindItem is not called, which is why the lint check is suppressed, so only the
     * impression text and the review click are bound here.
     */
    @SuppressLint("MissingSuperCall")
    override fun bindItem(
        item: IMMessageIn,
        holder: ItemViewHolder,
        payloads: MutableList<Any>
    ) {
        // isForItem already checked the body type, but the safe cast still guards the bind; a body
        // of another type leaves the row unbound.
        val body = item.msgBody as? ImpressionBody ?: return

        holder.getView<TextView>(R.id.impression_content).text = body.content
        bindClickListener(holder, R.id.impression_review)
    }
}
