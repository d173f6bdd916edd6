package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.home.ApplyListActivity
import com.dorrelix.qiaoqiao.home.bean.ApplyBean
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.TouchData

/**
 * Tapping one of my applications opens the profile of the person I asked, as the lists I asked from
 * open it: "meetList" for a meet request (source "match"), "dateList" for a date request.
 */
class ApplyItemClickListener(@JvmField val activity: ApplyListActivity) : TouchListener {

    override fun onTouchData(touchData: TouchData, position: Int) {
        val adapter = activity.findViewById<RecyclerView>(R.id.apply_list_rv)?.adapter as? DelegatedListAdapter<*>
            ?: return
        val item = adapter.getItems().getOrNull(position) as? ApplyBean ?: return
        val user = item.user ?: return
        val userId = user.userId ?: return
        val args = UserProfileRouter.buildArguments(userId, if (item.source == "match") "meetList" else "dateList", item.meetId, user, item.dateInfo)
        activity.getToastController().navigate(NavigationData(UserProfileRouter.getUserProfileRoute().getPath(), args))
    }
}
