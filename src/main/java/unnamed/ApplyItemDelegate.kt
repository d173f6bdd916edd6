/*
 * Renders ApplyBean entries of a chat list. The delegate claims only items of that type and
 * inflates the apply layout. On bind it fills the name, age, source tag, avatar and status views,
 * styles the avatar ring, and then wires the click handler.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.widget.CircleImageView
import com.dorrelix.qiaoqiao.home.bean.ApplyBean

class ApplyItemDelegate : ClickableAdapterDelegate<ApplyBean, ChatItem, ItemViewHolder>() {

    override fun isForItem(item: ChatItem, items: List<ChatItem>, position: Int): Boolean {
        return item is ApplyBean
    }

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder.create(R.layout.msg_node_apply, parent)
    }

    override fun bind(
        itemData: ApplyBean,
        holder: ItemViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.itemView.findViewById<TextView>(R.id.name_tv).text =
            itemData.user?.nickName
        holder.itemView.findViewById<TextView>(R.id.age_tv).text =
            itemData.user?.age.toString() + "岁"
        holder.itemView.findViewById<TextView>(R.id.tag_tv).text =
            itemData.readableSource
        holder.itemView.findViewById<CircleImageView>(R.id.avatar_iv)
            .loadCircleImage(itemData.user?.avatar, true)
        holder.itemView.findViewById<TextView>(R.id.status_tv).text =
            itemData.applyStatus
        // Both branches set visibility explicitly, because a recycled holder would otherwise keep
        // the mask state of the item it showed before.
        if (itemData.isShowMask) {
            holder.itemView.findViewById<View>(R.id.mask_view).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.mask_view).visibility = View.GONE
        }
        // The border widths and the angle come from the bean, so each bind restyles the reused
        // avatar view.
        holder.itemView.findViewById<CircleImageView>(R.id.avatar_iv).setBorderWidth(itemData.bWidth)
        holder.itemView.findViewById<CircleImageView>(R.id.avatar_iv).setBorderWidth2(itemData.bWidth2)
        holder.itemView.findViewById<CircleImageView>(R.id.avatar_iv).setAngle(itemData.angle)

        bindClickListener(holder, R.id.msg_node_apply)
    }
}
