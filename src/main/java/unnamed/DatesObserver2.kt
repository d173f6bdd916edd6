/*
 * On every change, whatever the event value (including null), reloads the dates fragment as if the
 * user had pulled down to refresh.
 */
package unnamed

import androidx.lifecycle.Observer

import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.date.DatesFragment

class DatesObserver2<T> internal constructor(
    private val fragment: DatesFragment
) : Observer<T> {

    override fun onChanged(t: T?) {
        val event = t as BooleanEvent?
        fragment.loadDates(RefreshAction.swipeDown())
    }
}
