/*
 * Matches incoming messages flagged as hidden.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.chatroom.R

internal class HiddenMessageDelegate : BaseMessageDelegate(null) {

  override fun isForItem(item: ChatItem, items: List<ChatItem>, position: Int): Boolean =
      item is IMMessageIn && item.msgBody.isHidden

  override fun getLayoutRes(): Int =
      R.layout.chatroom_item_hidden_msg

  /**
   * Super is deliberately not called. The row is only hidden (GONE), and none of its content is
   * bound.
   */
  @SuppressLint("MissingSuperCall")
  override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
    holder.itemView.visibility = View.GONE
  }

}
