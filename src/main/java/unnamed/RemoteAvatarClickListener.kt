package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.chatroom.icebreaking.MeetInfoDateCardView

/** The other user's avatar on a date card: opens their profile, as the meet card's does. */
class RemoteAvatarClickListener(val card: MeetInfoDateCardView) : View.OnClickListener {
    override fun onClick(v: View) {
        card.cardController.navigate(
            NavigationData(
                UserProfileRouter.getUserProfileRoute().getPath(),
                UserProfileRouter.buildArguments(card.to, "dateList")
            )
        )
    }
}
