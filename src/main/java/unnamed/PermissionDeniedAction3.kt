/*
 * Handles a denied permission request for MessageActivity. If any denied permission is marked as
 * always denied, it shows a dialog whose go-to-settings button uses GoToSettingsListener;
 * otherwise it logs the denial and shows a short toast.
 */
package unnamed

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.home.message.MessageActivity
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

class PermissionDeniedAction3(private val activity: MessageActivity) : Action<List<@JvmSuppressWildcards String>> {
    override fun onAction(permissions: List<@JvmSuppressWildcards String>?) {
        // Reset before branching, so both outcomes leave no recording pending.
        activity.recordPending = false
        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
            val detailMessage = activity.getString(R.string.alarm_permission)
            val extraInfo = activity.getString(R.string.extra_audio_info)
            val cancel = activity.getString(R.string.cancel)
            val setting = activity.getString(R.string.go_to_setting)
            val listener = GoToSettingsListener(activity)
            val info = DialogInfo(detailMessage, extraInfo, false, setting, cancel
                    , null, listener, null)
            activity.getToastController().showDialog(info)
        } else {
            AppLogger.log("MessageActivity", "permission denied")
            activity.showToast(QQToast.simpleShort(activity.getString(R.string.permission_denied)))
        }
    }
}
