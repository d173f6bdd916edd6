/*
 * Shows one date in the fragment and reports it as a success status; a null fragment makes it do
 * nothing.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.date.DatesFragment
import com.dorrelix.qiaoqiao.date.vo.Date

class SelectDateAction(private val fragment: DatesFragment?, private val date: Date) : Function0<Unit> {
    override fun invoke() {
        fragment?.let {
            it.showDates(listOf(date), false, 0)
            it.showStatus(QQResource.success(date))
        }
    }
}
