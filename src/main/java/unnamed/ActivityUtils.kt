/*
 * Gives Java callers static access to view fades, private preferences, the notification settings
 * screen and the permission dialog; each method only forwards to a Kotlin extension, the Context
 * API or CommonUtils.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import com.dorrelix.qiaoqiao.base.utils.fadeIn
import com.dorrelix.qiaoqiao.base.utils.fadeOut

object ActivityUtils {
    @JvmStatic
    fun fadeOut(view: View) {
        view.fadeOut()
    }

    @JvmStatic
    fun fadeInDefault(view: View) {
        view.fadeIn()
    }

    /**
     * MODE_PRIVATE keeps the named file readable only by this app's user id.
     */
    @JvmStatic
    fun getPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun gotoNotificationSettings(context: Context, channelId: String) {
        CommonUtils.gotoNotificationSettings(context, channelId)
    }

    @JvmStatic
    fun showPermissionDialog(activity: Activity, permissionText: String) {
        CommonUtils.showPermissionDialog(activity, permissionText)
    }
}
