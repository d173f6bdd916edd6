/*
 * Renders incoming messages whose body is a meet info card with source "match". It shows them in a
 * MeetInfoMeetCardView that is created in code, not inflated from a layout.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.ViewGroup
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.MeetInfoCardBody
import com.dorrelix.qiaoqiao.chatroom.icebreaking.MeetInfoMeetCardView

class MeetInfoCardDelegate : BaseMessageDelegate(null) {

    override fun isForViewType(item: ChatItem, items: MutableList<ChatItem>, position: Int): Boolean {
        val model = item
        if (model is IMMessageIn) {
            val msg = model.msgBody
            if (msg is MeetInfoCardBody && msg.data.source == "match") {
                return true
            }
        }
        return false
    }

    @SuppressLint("MissingSuperCall")
    override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
        val msg = item.msgBody
        if (msg is MeetInfoCardBody) {
            // The safe cast skips binding if the holder's root view is not the card view.
            val meetCardView = (holder.itemView as? MeetInfoMeetCardView)
            meetCardView?.setMeetInfo(msg)
        }
    }

    override fun getLayoutRes(): Int {
        // No layout resource is used, since createViewHolder builds the card view directly.
        return -1
    }

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        val context = parent.context
        val view = MeetInfoMeetCardView(context)
        return ItemViewHolder(view)
    }
}
