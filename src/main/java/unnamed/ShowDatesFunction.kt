package unnamed

import com.dorrelix.qiaoqiao.date.DatesFragment

class ShowDatesFunction(
    private val fragment: DatesFragment
) : Function2<List<*>, Boolean, Unit> {
    override fun invoke(error: List<*>, data: Boolean) {
        // Always passes -1 as the third argument to showDates.
        fragment.showDates(error, data, -1)
    }
}
