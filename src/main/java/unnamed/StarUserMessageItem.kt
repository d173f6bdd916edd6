/*
 * Renders chat messages whose body is a star-user notice in the system notice layout. After the
 * base binding runs, it restyles the notice text in white at 13dp on a rounded background
 * drawable. It then shows the body content, a space, and the action text, which is coloured
 * differently when status is 2 and white otherwise.
 */
package unnamed

import android.graphics.Color
import android.util.Log
import android.util.TypedValue
import android.widget.TextView
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.StarUserBody
import com.dorrelix.qiaoqiao.chatroom.R

class StarUserMessageItem : SystemNoticeViewBinder() {
    override fun isForViewType(item: ListItem, items: MutableList<ListItem>, position: Int): Boolean {
        return item is IMMessageIn && item.msgBody is StarUserBody
    }

    override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
        // The base binding runs first, so the styling below overrides whatever it set on the text
        // view.
        super.bindItem(item, holder, payloads)
        val body = item.msgBody as StarUserBody
        Log.d(tag, "star user body: $body")
        (holder.getView(R.id.system_text) as TextView)
            .run {
                setTextColor(Color.WHITE)
                background = DrawableCache.loadDrawable(R.drawable.chatroom_bg_roundrect_12dp_gray)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                // A null content becomes empty, and a null action falls back to a fixed label, so
                // the coloured part is never empty.
                text = SpanUtils.concat(
                    body.content.orEmpty(),
                    " ",
                    SpanUtils.colored(
                        color = if (body.status == 2) Color.rgb(210, 167, 78)
                        else Color.WHITE,
                        body.action ?: "添加TA为星标好友"
                    )
                )
            }
    }
}
