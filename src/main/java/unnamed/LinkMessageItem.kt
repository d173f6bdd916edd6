/*
 * Renders a link card for link messages sent by the current user.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.LinkBody
import com.dorrelix.qiaoqiao.chatroom.R

open class LinkMessageItem : BaseMessageDelegate(null) {
    override fun getLayoutRes() = R.layout.chatroom_item_sent_link_msg

    override fun isForViewType(item: ChatItem, items: MutableList<ChatItem>, position: Int): Boolean {
        // Messages from other senders, and other body types, fall through to other delegates.
        return item is IMMessageIn && item.msgBody is LinkBody && item.from == selfId
    }

    override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
        super.bindItem(item, holder, payloads)

        // Depends on isForViewType having matched only LinkBody messages.
        val body = item.msgBody as LinkBody

        // A grey placeholder shows until the cover image loads.
        loadImageDefault(
            holder.getView(R.id.link_cover) as ImageView,
            body.cover,
            placeHolderRes = R.drawable.qqbase_bg_rect_grey_1
        )
        (holder.getView(R.id.link_title) as TextView).text = body.title
        (holder.getView(R.id.link_summary) as TextView).text = body.content
        // Clicks on the whole card go to the shared click handling in BaseMessageDelegate.
        bindClickListener(holder, R.id.link_card)
    }
}
