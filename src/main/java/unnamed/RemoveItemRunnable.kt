/*
 * Removes one item from a list and notifies the adapter, skipping any position outside the list at
 * run time.
 */
package unnamed

class RemoveItemRunnable(
    @JvmField val adapter: DelegatedListAdapter<*>,
    @JvmField val items: MutableList<*>,
    @JvmField val position: Int
) : Runnable {

    override fun run() {
        if (position in items.indices) {
            items.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }
}
