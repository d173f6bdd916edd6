package unnamed

import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.QQToast

/**
 * Where a screen (QQComponentActivity, QQComponentFragment) hands its UI events: toasts, dialogs,
 * navigation and other results. UiEventBinder is the implementation.
 */
interface MessageDispatcher {
    fun showToast(toast: QQToast)

    fun navigate(navigationData: NavigationData)

    fun handleEvent(event: ActionValue<Any>)

    fun showDialog(info: DialogInfo)
}

/** The name UiEventBinder implements. */
typealias UiEventTarget = MessageDispatcher
