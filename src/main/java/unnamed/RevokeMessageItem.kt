/*
 * Binds recalled chat messages as system notices. isForViewType claims any IMMessageIn whose body
 * is a RevokeBody, and bindItem relies on that check when it casts the body and restyles the
 * system-notice text view.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.RevokeBody
import com.dorrelix.qiaoqiao.chatroom.R

/**
 * Delegate for recalled messages (RevokeBody): a centred grey notice with the recall text.
 */
class RevokeMessageItem : SystemNoticeViewBinder() {

    override fun isForViewType(item: ChatItem, items: MutableList<ChatItem>, position: Int): Boolean {
        return item is IMMessageIn && item.msgBody is RevokeBody
    }

    override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
        val body = item.msgBody as RevokeBody
        val textView = holder.getView<TextView>(R.id.system_text)
        textView.text = body.text
        // The colour, background and visibility are set on every bind, so a recycled holder keeps
        // none of its earlier styling.
        textView.setTextColor(android.graphics.Color.rgb(170, 170, 170))
        textView.background = null
        holder.itemView.visibility = View.VISIBLE
    }
}
