package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn

/**
 * Puts the recalled message in place of the row at index (the message it recalls); an index
 * outside the list changes nothing.
 */
class RevokeListUpdate(
    private val adapter: LoadMoreAdapter,
    private val items: MutableList<ListItem>,
    private val index: Int,
    private val message: IMMessageIn
) : Runnable {
    override fun run() {
        if (index in items.indices) {
            items[index] = message
            adapter.notifyItemChanged(index)
        }
    }
}
