package unnamed

import android.util.Log
import com.dorrelix.qiaoqiao.date.vo.Date

class FilterDatesTask (
    private val adapter: DateListAdapter,
    private val list: List<Date>,
    private val position: Int,
    private val notify: Boolean
) : Runnable {

    override fun run() {
        // Dates already in the adapter are dropped, which relies on Date equality. Duplicates
        // collapse and the server's order is kept.
        val filtered = LinkedHashSet(list).apply {
            removeAll(adapter.items)
        }

        Log.d(adapter.tag, "currentItems: ${adapter.itemCount}, filtered items: ${filtered.size}")

        if (filtered.isNotEmpty()) {
            val unmodifiable = filtered.toList()
            // Nothing is posted when there are no new dates or no attached RecyclerView.
            adapter.recyclerView?.post(PostFilteredDatesTask(this, unmodifiable))
        }
    }


    class PostFilteredDatesTask (
        private val task: FilterDatesTask,
        private val filtered: List<Date>
    ) : Runnable {

        override fun run() {
            DateListAdapter.applyFilteredDates(task.adapter, filtered, task.position, task.notify)
        }
    }
}
