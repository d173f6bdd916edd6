/*
 * Fills an intended-user list item: a round avatar with a placeholder, the nickname, the readable
 * source text, and a click listener on the avatar. Each view is found by id and skipped if the
 * layout lacks it.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import com.dorrelix.qiaoqiao.base.widget.CircleImageView
import com.dorrelix.qiaoqiao.chatsession.R
import com.dorrelix.qiaoqiao.chatsession.vo.IntendedUser

internal class IntendedUserBinder : ClickableAdapterDelegate<IntendedUser, IntendedUser, ItemViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder.create(R.layout.qfcs_item_intended_user, parent)
    }

    override fun bindViewHolder(item: IntendedUser,
                                holder: ItemViewHolder,
                                payloads: MutableList<Any>) {
        holder.apply {
            findView<CircleImageView>(R.id.ps_user_avatar)?.let { avatar ->
                loadCircleImageWithPlaceholder(avatar,
                        item.user?.avatar,
                        R.drawable.qqbase_ic_avatar_placeholder)
                // The fraction is scaled to degrees and truncated, so 0.25 gives 90 and 0.999
                // gives 359.
                avatar.angle = (360 * item.percent).toInt()
            }
            findView<TextView>(R.id.ps_user_name)?.let { userName ->
                userName.text = item.user?.nickName
            }
            findView<TextView>(R.id.ps_type)?.let { psType ->
                psType.text = item.readableSource
            }
            // The click binding runs even if the avatar lookup above found no view.
            bindClickListener(holder, R.id.ps_user_avatar)
        }
    }
}
