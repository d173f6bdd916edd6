/*
 * Handles a touch on an intended-user row by building profile arguments from that row and
 * navigating to the user profile route.
 */
package unnamed

import android.os.Bundle
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.TouchData
import com.dorrelix.qiaoqiao.chatsession.intendeduser.IntendedUserFragment

class IntendedUserClickListener(
    @JvmField val fragment: IntendedUserFragment
) : TouchListener {

    override fun onTouchData(touchData: TouchData, position: Int) {

        // Each missing link ends the handler without navigating: no adapter, a position outside
        // the current list, no user, or no userId.
        val adapter = fragment.getUserAdapter() ?: return
        // Reads the differ's current list, so position is matched against the list last submitted
        // to the adapter.
        val items = adapter.getAsyncListDiffer().currentList

        val item = items.getOrNull(position) ?: return
        val user = item.user ?: return
        val userId = user.userId ?: return

        val args: Bundle? = UserProfileRouter.buildArguments(
            userId,
            item.source,
            item.meetId,
            user,
            item.dateInfo
        )

        val navigationData = NavigationData(
            UserProfileRouter.getUserProfileRoute().destination(),
            args
        )

        fragment.navigate(navigationData)
    }
}
