/*
 * Base for chat-message row delegates: it builds each row's view holder and binds the avatar,
 * click handling and delivery-status icon that every message row shares, before subclasses bind
 * their own content. createViewHolder either inflates a layout directly or places it inside a
 * CommonMessageView container. bindItem does a full bind when there are no payloads, and only
 * refreshes the status icon when there are. selfId, selfAvatar and peerAvatar are read on every
 * full bind, so the owner sets them before rows are bound.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.chatroom.CommonMessageView
import com.dorrelix.qiaoqiao.chatroom.R
import com.dorrelix.qiaoqiao.chatroom.vo.MessageStatusPayload

abstract class BaseMessageDelegate(touchListener: TouchListener? = null) :
    ClickableAdapterDelegate<IMMessageIn, ListItem, ItemViewHolder>(touchListener) {

    val tag = "BaseMsgDelegate"

    /**
     * Compared with the message sender to pick which avatar to show; subclasses also match on it
     * in isForViewType.
     */
    var selfId = ""
    var selfAvatar = ""
    var peerAvatar = ""

    @LayoutRes
    abstract fun getLayoutRes(): Int

    @CallSuper
    override fun bindItem(
        item: IMMessageIn,
        holder: ItemViewHolder,
        payloads: MutableList<Any>
    ) {
        // Partial rebind: only MessageStatusPayload is acted on, and any other payload is ignored,
        // so the avatar, listeners and content stay as they were.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                when (payload) {
                    is MessageStatusPayload -> updateStatusIcon(
                        payload.status,
                        holder
                    )
                }
            }
        } else {
            val avatarView = holder.findViewOrNull<ImageView>(R.id.chat_msg_avatar)
            // If item.from equals selfId, the row shows selfAvatar; any other sender shows
            // peerAvatar.
            val avatarUrl =
                if (selfId == item.from) UrlFilter.normalizeUrl(selfAvatar) else UrlFilter.normalizeUrl(
                    peerAvatar
                )
            avatarView.loadCircleImageWithPlaceholder(avatarUrl, R.drawable.qqbase_circle_gray)
            setClickListener(holder, avatarView)

            bindClickListener(holder, R.id.chat_msg_status)
            bindClickListener(holder, R.id.chat_msg_container)
            setLongClickListener(holder, holder.itemView)

            // Long presses on the message container go to the listener returned by
            // getClickListener for this holder.
            holder.findViewOrNull<View>(R.id.chat_msg_container)
                ?.setOnLongClickListener(getClickListener(holder))
            // The full bind also sets the status icon, so a recycled row reflects this message's
            // status.
            updateStatusIcon(item.status, holder)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        val layoutRes = getLayoutRes()
        // Only these three layouts are inflated on their own; every other layout is placed inside
        // the chatroom_chat_message container.
        val needWrapper = layoutRes in arrayOf(
            R.layout.chatroom_item_system_notice,
            R.layout.chatroom_item_impression_msg,
            R.layout.chatroom_item_hidden_msg
        )
        return if (needWrapper) {
            ItemViewHolder.create(
                layoutRes,
                parent
            )
        } else {
            val messageContainer =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.chatroom_chat_message,
                    parent,
                    false
                ) as CommonMessageView
            // The lambda reports whether the content layout is one of the six sent-message
            // layouts.
            messageContainer.setContentView(layoutRes) {
                layoutRes in arrayOf(
                    R.layout.chatroom_item_sent_audio_msg,
                    R.layout.chatroom_item_sent_image_msg,
                    R.layout.chatroom_item_sent_text_msg,
                    R.layout.chatroom_item_sent_video_msg,
                    R.layout.chatroom_item_sent_link_msg,
                    R.layout.chatroom_item_sent_unknown_msg
                )
            }

            ItemViewHolder(
                messageContainer
            )
        }
    }

    /**
     * Any status other than the three handled leaves the icon's visibility and image unchanged;
     * without a chat_msg_status view it returns at once.
     */
    fun updateStatusIcon(status: Int, holder: ItemViewHolder) {
        val statusImgView = holder.findViewOrNull<ImageView>(R.id.chat_msg_status) ?: return
        // 2: sending, 3: send failed, 4: hide the status icon
        when (status) {
            IMMessageIn.MSG_STATUS_SUCCEED -> statusImgView.visibility = View.GONE
            IMMessageIn.MSG_STATUS_SENDING -> {
                statusImgView.visibility = View.VISIBLE
                // A new RotatingDrawable is made on each call, and the 1000 delay is set on the
                // drawable and also on its animator when one exists.
                val rotatingDrawable =
                    RotatingDrawable(DrawableCache.loadDrawable(R.drawable.chatroom_sending_indicator), null)
                rotatingDrawable.startDelay = 1000
                rotatingDrawable.animator?.startDelay = 1000
                statusImgView.setImageDrawable(rotatingDrawable)
            }
            IMMessageIn.MSG_STATUS_FAILED -> {
                statusImgView.visibility = View.VISIBLE
                statusImgView.setImageDrawable(DrawableCache.loadDrawable(R.drawable.chatroom_ic_send_failed))
            }
        }
    }

}
