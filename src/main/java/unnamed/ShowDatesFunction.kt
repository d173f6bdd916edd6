/*
 * Adapts DatesFragment.showDates to a two-argument function. Every call passes -1 as the third
 * argument.
 */
package unnamed

import com.dorrelix.qiaoqiao.date.DatesFragment
import com.dorrelix.qiaoqiao.date.vo.Date

class ShowDatesFunction(
    private val fragment: DatesFragment
) : Function2<List<Date>, Boolean, Unit> {
    override fun invoke(dates: List<Date>, isFirstPage: Boolean) {
        fragment.showDates(dates, isFirstPage, -1)
    }
}
