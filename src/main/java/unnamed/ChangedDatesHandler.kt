package unnamed

import com.dorrelix.qiaoqiao.date.DatesFragment
import com.dorrelix.qiaoqiao.date.vo.Date

/** Puts dates that changed since they were shown in place of the rows with the same id. */
class ChangedDatesHandler(private val fragment: DatesFragment) : (List<Date>?) -> Unit {

    override fun invoke(changed: List<Date>?) {
        if (changed.isNullOrEmpty()) return
        val adapter = fragment.datesAdapter() ?: return
        for (date in changed) {
            val position = adapter.getItems().indexOfFirst { it.id == date.id }
            if (position >= 0) {
                adapter.replace(date, position)
            }
        }
    }
}
