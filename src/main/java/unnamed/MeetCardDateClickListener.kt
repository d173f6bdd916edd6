/*
 * Click handler that asks the card's controller to navigate to the user profile route, passing the
 * card's target user and "dateList" as arguments.
 */
package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.chatroom.icebreaking.MeetInfoMeetCardView

class MeetCardDateClickListener(val card: MeetInfoMeetCardView) : View.OnClickListener {

    override fun onClick(v: View) {
        card.cardController.navigate(
            NavigationData(
                UserProfileRouter.getUserProfileRoute().getPath(),
                UserProfileRouter.buildArguments(card.to, "dateList")
            )
        )
    }
}
