/*
 * A chat list delegate that renders incoming meet-info cards whose data source is "date".
 * isForItem selects those messages, createViewHolder builds a MeetInfoDateCardView in code, and
 * bindItem hands the card body to that view.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.ViewGroup
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.MeetInfoCardBody
import com.dorrelix.qiaoqiao.chatroom.icebreaking.MeetInfoDateCardView

class MeetInfoDateCardDelegate : BaseMessageDelegate(null) {
  override fun isForItem(item: ChatItem, items: List<ChatItem>, position: Int): Boolean {
    if (item is IMMessageIn) {
      if (item.msgBody is MeetInfoCardBody) {
        val meetInfoCardBody = item.msgBody as MeetInfoCardBody
        if (meetInfoCardBody.data.source == "date") {
          return true
        }
      }
    }
    return false
  }

  @SuppressLint("MissingSuperCall")
  override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
    val msgBody = item.msgBody
    if (msgBody is MeetInfoCardBody) {
      (holder.itemView as? MeetInfoDateCardView)?.setMeetInfo(msgBody)
    }
  }

  override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
    return ItemViewHolder(MeetInfoDateCardView(parent.context))
  }

  override fun getLayoutRes(): Int {
    // Returns -1 because no layout resource is used; the view comes from createViewHolder instead.
    return -1
  }
}
