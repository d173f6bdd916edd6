package unnamed

import com.dorrelix.qiaoqiao.date.DatesFragment
import com.dorrelix.qiaoqiao.date.vo.Date

class ShowDatesFunction(
    private val fragment: DatesFragment
) : Function2<List<Date>, Boolean, Unit> {
    override fun invoke(error: List<Date>, data: Boolean) {
        // Always passes -1 as the third argument to showDates.
        fragment.showDates(error, data, -1)
    }
}
