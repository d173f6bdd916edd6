package unnamed

import com.dorrelix.qiaoqiao.date.vo.Date
import java.util.concurrent.Executor

/**
 * The dates list. A later page is filtered off the main thread (FilterDatesTask drops the dates
 * already shown) and the rest is inserted at the given position (-1 appends).
 */
class DateListAdapter(
    private val executor: Executor,
    vararg delegates: AdapterDelegate<List<Date>>
) : DelegatedListAdapter<Date>(*delegates) {

    fun enqueueFilterDatesTask(dates: List<Date>, position: Int) {
        executor.execute(FilterDatesTask(this, dates, position, true))
    }

    companion object {
        /** Runs on the main thread with the dates FilterDatesTask kept. */
        @JvmStatic
        fun applyFilteredDates(adapter: DateListAdapter, filtered: List<Date>, position: Int, notify: Boolean) {
            adapter.insertAll(filtered, position, notify)
        }
    }
}
