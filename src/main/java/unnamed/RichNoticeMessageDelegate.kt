/*
 * Binds incoming IM messages whose body is a rich notice into the system-notice row: the base
 * binding runs first, then the system text loses its background and shows the notice's joined
 * string.
 */
package unnamed

import android.widget.TextView
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.RichNoticeBody
import com.dorrelix.qiaoqiao.chatroom.R

class RichNoticeMessageDelegate : SystemNoticeViewBinder() {
    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int) =
        item is IMMessageIn && item.msgBody is RichNoticeBody

    override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
        super.bindItem(item, holder, payloads)
        val richNotice = (item.msgBody as? RichNoticeBody) ?: return
        with(holder.getView(R.id.system_text) as TextView) {
            background = null
            text = richNotice.joinedString
            richNotice.effect
        }
    }
}
