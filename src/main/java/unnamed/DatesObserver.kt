/*
 * Turns a selected date, delivered as a map, into a Date and runs a SelectDateAction for the first
 * page of the dates pager, switching to that page first when needed.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.date.DatesFragment
import com.dorrelix.qiaoqiao.date.DatesPagerFragment
import com.dorrelix.qiaoqiao.date.R
import com.dorrelix.qiaoqiao.date.vo.Date

class DatesObserver(private val fragment: DatesPagerFragment) : Observer<Map<String, Any>?> {

    override fun onChanged(selDate: Map<String, Any>?) {
        if (selDate == null) return
        val gson = JsonUtils.gson
        // The map is converted to a JSON tree and read back as Date; a parse error or a null
        // result ends the call.
        val jsonEle = gson.toJsonTree(selDate)
        val date: Date = try {
            gson.fromJson<Date>(jsonEle,
                    object : TypeToken<Date>() {}.type
            )
        } catch (e: Exception) {
            null
        } ?: return

        // Null when the adapter is missing or is not a DateSubjectAdapter.
        val currentDatesFragment = (fragment.requireView().findViewById<View>(R.id.datesPager) as ViewPager2)
                .adapter?.let {
            if (it is DatesPagerFragment.DateSubjectAdapter) (it.fragments[0] as? DatesFragment)
            else null
        }

        val action = SelectDateAction(currentDatesFragment, date)
        //当前页是第一页时直接执行, 否则先切换到第一页
        if ((fragment.requireView().findViewById<View>(R.id.datesPager) as ViewPager2).currentItem == 0) action()
        else {
            (fragment.requireView().findViewById<View>(R.id.datesPager) as ViewPager2).setCurrentItem(0, true)
            // Off page 0, the action is scheduled on closer with a FragmentResumedCheck rather
            // than run now.
            fragment.closer.schedule(ActionWrapper(action), FragmentResumedCheck((currentDatesFragment)))
        }
    }
}
