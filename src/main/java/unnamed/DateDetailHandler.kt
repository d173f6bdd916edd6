package unnamed

import com.dorrelix.qiaoqiao.date.DatesFragment
import com.dorrelix.qiaoqiao.date.vo.DateApplyPayload

/**
 * The server took the request to join a date (the result is the date's id): its row turns to
 * "applied" through a DateApplyPayload, so only the button is rebound.
 */
class DateDetailHandler(private val fragment: DatesFragment) : (String?) -> Unit {

    override fun invoke(dateId: String?) {
        dateId ?: return
        val adapter = fragment.datesAdapter() ?: return
        val position = adapter.getItems().indexOfFirst { it.id == dateId }
        if (position < 0) return
        val date = adapter.getItems()[position]
        val applied = date.copy(hasApplied = true).also { it.listId = date.listId }
        adapter.updateWithPayload(position, applied, DateApplyPayload(true))
    }
}
