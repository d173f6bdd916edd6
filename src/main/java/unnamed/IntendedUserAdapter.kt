/*
 * RecyclerView adapter for IntendedUser rows whose items live in an AsyncListDiffer.
 */
package unnamed

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.dorrelix.qiaoqiao.chatsession.vo.IntendedUser

class IntendedUserAdapter(delegates: Array<AdapterDelegate>) :
    DelegatedListAdapter<IntendedUser>(delegates = *delegates) {

    /**
     * Created on first access and not synchronized.
     */
    private val lazyDiffer = lazy(LazyThreadSafetyMode.NONE) {
        AsyncListDiffer<IntendedUser>(this, IntendedUserDiffCallback())
    }
    val asyncListDiffer: AsyncListDiffer<IntendedUser>
        get() = lazyDiffer.value

    init {
        ensureItems()
    }

    /**
     * An out-of-range position yields null instead of throwing.
     */
    override fun getItem(position: Int): Any? {
        return asyncListDiffer.currentList.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return asyncListDiffer.currentList.size
    }

    override fun getItems(): MutableList<out IntendedUser> {
        return asyncListDiffer.currentList
    }

    class IntendedUserDiffCallback : DiffUtil.ItemCallback<IntendedUser>() {
        /**
         * Rows match by meetId.
         */
        override fun areItemsTheSame(oldItem: IntendedUser, newItem: IntendedUser): Boolean {
            return oldItem.meetId == newItem.meetId
        }

        override fun areContentsTheSame(oldItem: IntendedUser, newItem: IntendedUser): Boolean {
            // Contents count as equal only when meetId, nickname, userId, avatar and percent all
            // match; changes to any other field do not mark the row as changed.
            return oldItem.meetId == newItem.meetId
                    && oldItem.user?.nickName == newItem.user?.nickName
                    && oldItem.user?.userId == newItem.user?.userId
                    && oldItem.user?.avatar == newItem.user?.avatar
                    && oldItem.percent == newItem.percent
        }

    }

}
