/*
 * Binds system and notify chat messages to a single text view, styling it by body type.
 * isForViewType claims a message when its msgType is 21 or its body is a SystemBody or NotifyBody,
 * as long as the body is not hidden. bindItem sets the text, colour and background, then hides the
 * whole row when the body is hidden.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.NotifyBody
import com.dorrelix.qiaoqiao.base.vo.SystemBody
import com.dorrelix.qiaoqiao.chatroom.R

open class SystemNoticeViewBinder : BaseMessageDelegate(null) {

    override fun getLayoutRes(): Int = R.layout.chatroom_item_system_notice

    /**
     * The lint suppression is needed because super.bindItem is not called.
     */
    @SuppressLint("MissingSuperCall")
    override fun bindItem(item: IMMessageIn, holder: ItemViewHolder, payloads: MutableList<Any>) {
        val body = item.msgBody
        val systemText = R.id.system_text
        // The click listener is bound to system_text on every bind, whatever the body type.
        bindClickListener(holder, systemText)
        val textView = holder.getView(systemText) as TextView
        // A body of any other type leaves the text, colour and background as they were on the
        // recycled view.
        when (body) {
            is SystemBody -> {
                textView.text = body.text
                // SUB_TYPE_TIME gives grey text with no background, and SUB_TYPE_NOTIFICATION gives
                // white text on a rounded grey background. Other subtypes keep the colour and
                // background last set on the recycled view.
                when (body.subType) {
                    SystemBody.SUB_TYPE_TIME -> {
                        textView.setTextColor(Color.rgb(170, 170, 170))
                        textView.background = null
                    }
                    SystemBody.SUB_TYPE_NOTIFICATION -> {
                        textView.setTextColor(Color.WHITE)
                        textView.background = DrawableCache.loadDrawable(R.drawable.chatroom_bg_roundrect_12dp_gray)
                    }
                }
            }
            is NotifyBody -> {
                textView.text = body.content
                textView.setTextColor(Color.WHITE)
                textView.background = DrawableCache.loadDrawable(R.drawable.chatroom_bg_roundrect_12dp_gray)
            }
        }
        // Visibility is reset on every bind, so a recycled row that was hidden earlier shows again
        // for a visible message.
        holder.itemView.visibility = if (item.msgBody.isHidden) View.GONE else View.VISIBLE
    }

    override fun isForViewType(item: ChatItem, items: MutableList<ChatItem>, position: Int): Boolean {
        // The hidden check applies to all three conditions, so a hidden message is not claimed
        // even when its msgType is 21.
        return if (item is IMMessageIn)
            (item.msgType == 21 || item.msgBody is SystemBody || item.msgBody is NotifyBody) &&
                    !item.msgBody.isHidden
        else
            false
    }
}
