/*
 * Chat list delegate for image messages sent by the current user, using the sent-image layout.
 */
package unnamed

import com.bumptech.glide.Glide
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.ImageBody
import com.dorrelix.qiaoqiao.chatroom.ImageView2
import com.dorrelix.qiaoqiao.chatroom.R

open class SentImageItemDelegate : BaseMessageDelegate(null) {
    override fun getLayoutRes(): Int {
        return R.layout.chatroom_item_sent_image_msg
    }

    override fun isForViewType(item: ChatItem, items: List<ChatItem>, position: Int): Boolean {
        // Matches only IMMessageIn items whose sender equals selfId and whose body is an
        // ImageBody.
        return (item is IMMessageIn) && item.from == selfId && item.msgBody is ImageBody
    }

    override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
        super.bindItem(item, holder, payloads)

        val imageBody = item.msgBody
        if (imageBody is ImageBody) {
            // An empty payload list means a full bind: the click and long-click handlers are
            // wired, and the image is sized from the body's width and height and then loaded. A
            // non-empty list is a partial update that leaves the view untouched.
            if (payloads.isEmpty()) {
                val chatSentImageMsg =
                    holder.findViewOrNull<ImageView2>(R.id.chat_msg_image)

                setClickListener(holder, chatSentImageMsg)
                setLongClickListener(holder, chatSentImageMsg)

                chatSentImageMsg?.setImageSizeAndLoad(
                    imageBody.width,
                    imageBody.height,
                    imageBody.src
                )
            } else {
                // Partial update: only warm up the image cache
                val context =
                    holder.itemView.context
                if (!imageBody.src.isNullOrEmpty()) {
                    Glide.with(context).load(imageBody.src).preload()
                }
            }
        }
    }
}
