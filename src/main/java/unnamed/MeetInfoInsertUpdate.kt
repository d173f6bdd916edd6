package unnamed

/**
 * Moves the row at from to position to (e.g. the newest message to just after the meet-info
 * card); positions outside the list change nothing.
 */
class MeetInfoInsertUpdate(
    private val adapter: LoadMoreAdapter,
    private val items: MutableList<ListItem>,
    private val to: Int,
    private val from: Int
) : Runnable {
    override fun run() {
        if (from in items.indices && to in items.indices && from != to) {
            val item = items.removeAt(from)
            items.add(to, item)
            adapter.notifyItemMoved(from, to)
        }
    }
}
