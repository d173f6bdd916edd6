/*
 * Gives static access to an application Context through a provider lambda, plus string lookup and
 * a main-process check; sContextProvider must be set before any other member is used.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.StringRes

object AppUtils {
    /**
     * Unassigned until set; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var sContextProvider: () -> Context

    @JvmStatic
    fun getAppContext(): Context = sContextProvider().applicationContext

    @JvmStatic
    fun getAppContext2(): Context = getAppContext()

    @JvmStatic
    fun getString2(@StringRes resId: Int, vararg any: Any?): String =
        getAppContext().resources.getString(resId, *any)

    /**
     * 判断当前进程是否为主进程(进程名与包名相同)
     */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        // From Android P the framework returns the name directly; older versions reach
        // ActivityThread.currentProcessName by reflection, and any failure is logged and yields an
        // empty name, so the check returns false.
        val processName: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            try {
                @SuppressLint("PrivateApi")
                val activityThread =
                    Class.forName("android.app.ActivityThread")
                val methodCurrentProcessName =
                    activityThread.getDeclaredMethod("currentProcessName")
                methodCurrentProcessName.invoke(null) as? String ?: ""
            } catch (e: Exception) {
                Log.e("ProcessUtil", "getCurrentProcessName error: ", e)
                ""
            }
        }
        Log.d("ProcessUtil", "processName: $processName")
        return processName == context.applicationContext.packageName
    }
}
