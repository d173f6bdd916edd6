package unnamed

import android.os.Build
import android.text.TextUtils
import com.dorrelix.qiaoqiao.utils.SHA1Util
import java.security.SecureRandom
import java.util.Locale

/**
 * The headers ApiProvider's client adds to every request: the signed X-Auth-* set of the signed-in
 * user (UserSession) and the user agent, as ApiClient and QQHeadersProvider send them. The token
 * only enters the signature.
 */
class AppHeaders(
    private val channel: String,
    private val versionName: String
) : HeaderInterceptor.HeaderProvider {

    override fun getHeaders(): Map<String, String> {
        val reqId = randomId()
        val timestamp = System.currentTimeMillis().toString()
        val token = UserSession.getAuthToken()
        val userId = UserSession.getUserId()
        val userAgent = "Android:sampleapp/$versionName(${Build.BRAND};${Build.MODEL};" +
                "${Build.VERSION.RELEASE};${Locale.getDefault().language};$channel)"

        val pairs = mutableListOf(
            "X-Auth-ReqId=$reqId",
            "X-Auth-TimeStamp=$timestamp",
            "X-Auth-Token=$token",
            "X-Auth-UserId=$userId"
        )
        pairs.sort()

        return mapOf(
            "X-Auth-UserId" to userId,
            "X-Auth-TimeStamp" to timestamp,
            "X-Auth-ReqId" to reqId,
            "X-Auth-Signature" to SHA1Util.getSHA(TextUtils.join("&", pairs)),
            "userAgent" to userAgent
        )
    }

    /** 16 characters from [0-9a-z]. */
    private fun randomId(): String {
        val random = SecureRandom()
        val sb = StringBuilder()
        repeat(16) {
            val j = random.nextInt(36)
            sb.append(if (j < 10) '0' + j else 'a' + (j - 10))
        }
        return sb.toString()
    }
}
