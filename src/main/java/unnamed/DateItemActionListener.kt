package unnamed

import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.TouchData
import com.dorrelix.qiaoqiao.date.DatesFragment
import com.dorrelix.qiaoqiao.date.R

/**
 * Taps on a date row: "想去" asks to join the date (DatesViewModel.dateDetailRequest, which
 * posts v3/date/participation); the portrait or the card opens the creator's profile.
 */
class DateItemActionListener(private val fragment: DatesFragment) : TouchListener {

    override fun onTouchData(touchData: TouchData, position: Int) {
        if (!touchData.isClick) return
        val date = fragment.datesAdapter()?.getItem(position) ?: return
        when (touchData.viewId) {
            R.id.willing_to_go -> fragment.datesViewModel.dateDetailRequest.value = date.id
            R.id.portrait, R.id.date_background -> {
                val creatorId = date.inviter?.userId?.toString() ?: return
                fragment.navigate(
                    NavigationData(
                        UserProfileRouter.getUserProfileRoute().getPath(),
                        UserProfileRouter.buildArguments(creatorId, "dateList", date.id)
                    )
                )
            }
        }
    }
}
