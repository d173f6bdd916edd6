/*
 * Handles denied permission requests for a main-tab fragment. If AndPermission reports any listed
 * permission as always denied, a dialog with confirm and cancel labels is shown whose click
 * listener is GoToSettingsClickListener. Otherwise a short toast reports the denial.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.home.fragment.QQMainTabFragment
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

class PermissionDeniedAction(@JvmField val fragment: QQMainTabFragment) : Action<@JvmSuppressWildcards List<String>> {
    override fun onAction(data: List<String>) {
        val deniedList = data
        val deniedFragment = fragment
        // An always-denied permission will not prompt the user again, so only the settings route
        // can grant it.
        if (AndPermission.hasAlwaysDeniedPermission(deniedFragment, deniedList)) {
            val title = fragment.getString(R.string.permission_alwaysdenied_title)
            val message = fragment.getString(R.string.permission_alwaysdenied_message)
            val confirm = fragment.getString(R.string.permission_alwaysdenied_confirm)
            val cancel = fragment.getString(R.string.permission_alwaysdenied_cancel)
            val listener: GoToSettingsClickListener = GoToSettingsClickListener(fragment)
            val dialogInfo = DialogInfo(title, message, false, confirm, cancel, null, listener, null)
            fragment.getMessageDispatcher().showDialog(dialogInfo)
        } else {
            fragment.showToast(QQToast.simpleShort(fragment.getString(R.string.permission_denied)))
        }
    }
}
