/*
 * Sends one heartbeat post per run, carrying the user id, gender and device id. It sends nothing
 * unless a user is logged in and a USER_AGREEMENT preference value is stored. The device id is
 * read from Settings.Secure once and cached in SharedText.text for later runs. The call blocks on
 * execute(), so run() belongs on a background thread.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import android.util.Log

import com.dorrelix.qiaoqiao.utils.CommonTools

class HeartBeatTask(private val qqApiService: ApiService) : Runnable {
    companion object {
        var instance: HeartBeatTask? = null
    }

    override fun run() {
        AppLogger.log("HeartBeatTask", "heart beat is User login: ${UserSession.isLoggedIn()}")
        // A logged-out user sends no heartbeat.
        if (!UserSession.isLoggedIn()) return
        val userAgreement = CommonTools.getSPParams(AppUtils.getAppContext2(), "USER_AGREEMENT")
        Log.d("HeartBeatTask", "hasUserAgreedUserServiceContract: ${!userAgreement.isNullOrEmpty()}")
        // A null or empty agreement value counts as not agreed, so nothing is sent.
        if (userAgreement.isNullOrEmpty()) return
        val context: Context = AppUtils.getAppContext2()!!
        // The cached id is read again only while the cache is null or empty.
        if (SharedText.text.isNullOrEmpty()) {
            SharedText.text = Settings.Secure.getString(
                context.contentResolver,
                "android_id"
            )
        }
        val paramsMap = mapOf(
            "user_id" to UserSession.getUserId(),
            "gender" to UserSession.currentUser().gender,
            "device_id" to SharedText.text
        )
        val response = qqApiService.post(
            "meta/ht", paramsMap
        )
        // A failed post is only logged: an exception escaping run() would cancel all later beats.
        try {
            val result = response.execute()
            AppLogger.log("HeartBeatTask", "is heartbeat successful : ${result.isSuccessful}")
        } catch (e: Exception) {
            AppLogger.log("HeartBeatTask", "heart beat failed: $e")
        }
    }
}
