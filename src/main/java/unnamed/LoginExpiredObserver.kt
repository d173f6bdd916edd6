/*
 * Shows a single login-expired dialog when a token-expired event arrives. The activity's
 * loadingDialog slot acts as the guard: a dialog is built only while that slot is empty and the
 * user is logged in, and the new dialog is stored there, so further events are ignored while it is
 * set.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.QQComponentActivity
import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog

class LoginExpiredObserver(
    val activity: QQComponentActivity
) : Observer<TokenExpiredEvent> {
    /**
     * 处理令牌过期事件：尚未弹出对话框且处于登录状态时，弹出登录失效提示
     * @param value 令牌过期事件
     */
    override fun onChanged(value: TokenExpiredEvent?) {
        val host = activity
        if (host.loadingDialog == null && UserSession.isLoggedIn()) {
            val builder = QQCommonDialog.Builder(host)
            with(builder.params) {
                title = "登录失效"
                message = "您的登录已经过期，请重新登录"
                confirmText = "确定"
                buttonStyle = 0
                confirmListener = LoginExpiredCallback
            }
            val dialog = builder.build()
            dialog.setOnDismissListener(LoginExpiredDismissListener(this))
            host.loadingDialog = dialog
            dialog.show()
        }
    }
}
