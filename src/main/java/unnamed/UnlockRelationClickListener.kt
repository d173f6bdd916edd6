/*
 * Handles a click on the relation entry in a chat. A locked relation opens the unlock screen for
 * the chat partner and waits for a result. An unlocked relation opens the React Native evaluation
 * screen with the partner's id, avatar and name.
 */
package unnamed

import android.view.View

import androidx.core.os.bundleOf

import com.facebook.react.bridge.Arguments
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.UserRelation
import com.dorrelix.qiaoqiao.home.message.MessageActivity

class UnlockRelationClickListener internal constructor(
    private val activity: MessageActivity,
    private val relation: UserRelation
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!relation.unlock) {
            val navigationData = NavigationData(
                NavTargets.unlockActivity,
                bundleOf(Pair("target_user_id", activity.userId))
            )
            navigationData.setStartForResult(1)
            activity.getToastController().navigate(navigationData)
        } else {
            // Arguments.createMap builds a React Native WritableMap, and these keys must match the
            // ones the evaluation screen reads.
            val params = Arguments.createMap()
            params.putString(
                "targetUserId",
                activity.userId
            )
            params.putString(
                "avatar",
                activity.userAvatar
            )
            params.putString(
                "name",
                activity.userName
            )
            CommonUtils.openScreen(activity.reactContext,
                "DatingEvaluationScreen",
                params)
        }
    }
}
