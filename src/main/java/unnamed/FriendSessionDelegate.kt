/*
 * Binds a SessionBean to one friend-session row in a list. With no payloads it does a full bind:
 * avatar, name, elapsed time since the last message, last message, unread badge, notice line and
 * click listeners. With payloads it refreshes only the last-message text and unread badge from the
 * first UpdatePayload, and leaves the rest of the row as it was.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.dorrelix.qiaoqiao.base.vo.SessionBean
import com.dorrelix.qiaoqiao.chatsession.R

class FriendSessionDelegate : ClickableAdapterDelegate<SessionBean, SessionBean, ItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup) =
        ItemViewHolder.create(R.layout.qfcs_item_friend_session, parent)

    override fun onBindViewHolder(item: SessionBean, holder: ItemViewHolder, payloads: List<Any>) {
        val view = holder.itemView
        if (!payloads.isNullOrEmpty()) {
            // If the payloads hold no UpdatePayload, nothing is bound at all; the full bind below
            // is not run in its place.
            val payload = payloads.firstOrNull { it is UpdatePayload } as? UpdatePayload ?: return
            holder.findView<TextView>(R.id.last_message)?.run {
                text = payload.lastMessageContent
            }
            holder.findView<TextView>(R.id.unread_message_count)?.run {
                text = payload.unreadCount.toString()
                visibility = if (payload.unreadCount > 0) View.VISIBLE else View.GONE
            }
        } else {
            holder.findView<ImageView>(R.id.friend_avatar)?.apply {
                loadCircleImageWithPlaceholder(
                    UrlFilter.normalizeUrl(item.avatar),
                    placeholderId = R.drawable.qfcs_ic_avatar_placeholder
                )
            }

            holder.findView<TextView>(R.id.friend_name)?.run { text = item.name }

            holder.findView<TextView>(R.id.last_message_time)?.run {
                text = SessionBean.getLastMessageElapsedTime(item.lastMessageTimeStamp)
            }

            val lastMessageView = holder.findView<TextView>(R.id.last_message)?.apply {
                text = item.last_message_content
            }

            holder.findView<TextView>(R.id.unread_message_count)?.run {
                text = item.unread_count.toString()
                visibility = if (item.unread_count > 0) View.VISIBLE else View.GONE
            }

            val noticeView = holder.findView<TextView>(R.id.notice_message)
            // Only an accept_meet last message shows the notice line, and the normal last-message
            // line is then hidden, so the two never show together.
            noticeView?.isVisible = (item.getLastMsgType() == "accept_meet")
            lastMessageView?.isVisible = noticeView?.visibility != View.VISIBLE

            // The notice text is set even when the notice is hidden, so it always matches the last
            // message content.
            noticeView?.text = item.last_message_content

            setClickListener(holder, view)

            bindClickListener(holder, R.id.friend_avatar)
        }
    }
}
