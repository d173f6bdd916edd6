/*
 * Turns UI requests into LiveData events: toasts, dialogs, navigation and general results each go
 * to their own stream. The streams are typed as read-only LiveData but built as
 * MutableResultLiveData. Each listener method casts its stream back to MutableLiveData to set the
 * value, so observers see only the read-only view.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.TouchData

/**
 * UI 事件 ViewModel。
 *
 * 提供与 UI 层交互相关的通用事件流：Toast、对话框、导航、触摸和自定义事件。
 */
class UiEventsViewModel : BaseViewModel(), UiEventListener {
    /**
     * If MutableResultLiveData were not a MutableLiveData subtype, the safe casts below would
     * yield null and each event would be dropped with no error.
     */
    val toastEvents: LiveData<QQToast> = MutableResultLiveData()
    val dialogEvents: LiveData<DialogInfo> = MutableResultLiveData()
    val navigationEvents: LiveData<NavigationData> = MutableResultLiveData()
    val touchEvents: LiveData<TouchData> = MutableResultLiveData()
    val events: LiveData<ActionValue<Any>> = MutableResultLiveData()

    /**
     * 显示 Toast 消息
     *
     * @param toast Toast 消息内容
     */
    override fun showToast(toast: QQToast) {
        (toastEvents as? MutableLiveData<QQToast>)?.value = toast
    }

    /**
     * 显示弹窗提示
     *
     * @param info 弹窗配置
     */
    override fun showDialog(info: DialogInfo) {
        (dialogEvents as? MutableLiveData<DialogInfo>)?.value = info
    }

    /**
     * 导航事件
     *
     * @param navigationData 导航数据
     */
    override fun navigate(navigationData: NavigationData) {
        (navigationEvents as? MutableLiveData<NavigationData>)?.value = navigationData
    }

    /**
     * 通用事件分发。
     *
     * @param event 事件载体
     */
    override fun handleResult(event: ActionValue<Any>) {
        (events as? MutableLiveData<ActionValue<Any>>)?.value = event
    }
}
