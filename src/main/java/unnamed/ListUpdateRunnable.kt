/*
 * Copies the new list into the adapter's list, then notifies the adapter: equal sizes report items
 * 0 to size-1 as changed, and different sizes trigger a full data-set change.
 */
package unnamed

class ListUpdateRunnable<E>(
    private val adapter: DelegatedListAdapter<E>,
    private val oldList: MutableList<E>,
    private val newList: List<E>
) : Runnable {

    override fun run() {
        // The old size is read before the clear, because clearing would reset it to zero.
        val previousSize = oldList.size
        val newSize = newList.size
        oldList.clear()
        oldList.addAll(newList)
        if (previousSize == newSize) {
            adapter.notifyItemRangeChanged(0, newSize)
        } else {
            adapter.notifyDataSetChanged()
        }
    }
}
