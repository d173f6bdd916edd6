package unnamed

import android.text.TextUtils
import android.view.View
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule

class ClearChatClickListener(
    val popup: HomeMessagePopup
) : View.OnClickListener {
    /**
     * 处理点击事件：清空该会话的聊天记录，然后隐藏弹窗
     * @param v 被点击的视图，在本方法中未被使用
     */
    override fun onClick(v: View) {
        // targetId is the session key. When it is empty, nothing is cleared or posted, but the
        // popup still hides.
        if (!TextUtils.isEmpty(popup.targetId)) {
            RNMessageStorageModule.clearMessages(IMMessageIn.CHAT_TYPE_P2P, popup.targetId)
            RNMessageStorageModule.clearLastMessageContentForSession(popup.targetId)
            EventBus.post("action_clear_chat_record", popup.targetId)
        }
        popup.hidePopup()
    }
}
