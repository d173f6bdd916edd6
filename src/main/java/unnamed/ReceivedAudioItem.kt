/*
 * List delegate for incoming audio messages. It reuses the sent-audio binding with a received
 * layout and adds an unread dot, driven by the AudioBody's hasRead flag.
 */
package unnamed

import android.view.View
import androidx.core.view.isVisible
import com.dorrelix.qiaoqiao.base.vo.AudioBody
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.chatroom.R

class ReceivedAudioItem : SentAudioMsgItem() {
    override fun getLayoutRes(): Int {
        return R.layout.chatroom_item_received_audio_msg
    }

    override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
        super.bindItem(item, holder, payloads)
        val body = item.msgBody
        // A body that is not an AudioBody counts as unread, so the dot is shown.
        val hasRead = (body as? AudioBody)?.hasRead ?: false
        val unreadDot = holder.findViewOrNull<View>(R.id.unreadDot)
        // A payload update animates the unread dot, a full bind just sets its visibility.
        if (payloads.isNotEmpty()) {
            if (hasRead) {
                unreadDot.fadeOut(AnimConfig.duration)
            } else {
                unreadDot.fadeIn(AnimConfig.duration)
            }
        } else {
            unreadDot?.isVisible = !hasRead
        }
    }

    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        // Only audio messages whose sender differs from selfId match here.
        return item is IMMessageIn && item.msgBody is AudioBody && item.from != selfId
    }
}
