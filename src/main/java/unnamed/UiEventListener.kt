/*
 * Receiver for UI events, with one method each for navigation, action results, toasts and dialogs.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.QQToast

interface UiEventListener {
    fun navigate(data: NavigationData)
    fun handleResult(result: ActionValue<Any>)
    fun showToast(toast: QQToast)
    fun showDialog(dialog: DialogInfo)
}
