/*
 * Adapter delegate that claims GreetingItem rows in the chat list and inflates the greeting layout
 * for them; binding sets nothing, so each row shows only what the layout itself holds.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.chatroom.R

class GreetingDelegate :
    ClickableAdapterDelegate<GreetingDelegate.GreetingItem, ChatItem, ItemViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder.create(R.layout.chatroom_item_greeting_item, parent)
    }

    override fun bindViewHolder(
        item: GreetingItem,
        holder: ItemViewHolder,
        payloads: MutableList<Any>
    ) {

    }

    override fun isForItem(item: ChatItem, items: List<ChatItem>, position: Int): Boolean {
        return item is GreetingItem
    }

    /**
     * Carries no data, so every greeting row renders the same.
     */
    class GreetingItem() : ChatItem
}
