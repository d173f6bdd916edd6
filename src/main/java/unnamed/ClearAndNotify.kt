/*
 * Runnable that empties the given list and then tells the adapter that its whole data set changed.
 */
package unnamed

class ClearAndNotify(
    @JvmField val adapter: DelegatedListAdapter<*>,
    @JvmField val items: MutableList<*>
) : Runnable {
    override fun run() {
        items.clear()
        adapter.notifyDataSetChanged()
    }
}
