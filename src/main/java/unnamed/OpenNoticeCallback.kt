/*
 * Handles a dialog tap for the chat session fragment: kind 1 marks the open-notice prompt as
 * shown, in memory and in preferences, and kind 0 opens notification settings.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog
import com.dorrelix.qiaoqiao.chatsession.ChatSessionTabFragment

class OpenNoticeCallback(private val kind: Int, private val owner: Any) : QQCommonDialog.Callback2 {
    override fun onClick(text: String?) {
        // owner must be a ChatSessionTabFragment or the cast throws; any other kind throws
        // NullPointerException.
        when(kind) {
            1 -> {
                (owner as ChatSessionTabFragment).hasShownPrompt = true
                val context = owner.requireContext()
                SharedPreferencesWrapper.defaultSharedPreferences(context).putBoolean("has_show_open_notice", true)
            }
            0 -> {
                CommonUtils.gotoNotificationSettings((owner as ChatSessionTabFragment).requireContext(), "notification.newmessage")
            }
            else -> throw NullPointerException()
        }
    }
}
