package unnamed

import android.content.Intent
import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog
import com.dorrelix.qiaoqiao.home.login.LoginActivity

/**
 * Confirm button of the "login expired" dialog: forgets the expired login and opens the login
 * screen as the only screen of a new task, where the user signs in again.
 */
object LoginExpiredCallback : QQCommonDialog.Callback2 {
    override fun onClick(text: String) {
        val context = AppUtils.getAppContext2()
        AppConfig.logout(context)
        val intent = Intent(context, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
