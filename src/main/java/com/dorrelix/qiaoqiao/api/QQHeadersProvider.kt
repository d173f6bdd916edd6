/*
 * Builds the auth and user-agent headers for each API request. Each call draws a fresh random
 * request id and the current time. It reads the token and user id from UserMgr, signs the sorted
 * key=value pairs with SHA1Util, and returns a new map. The token goes into the signature only,
 * never into a header of its own.
 */
package com.dorrelix.qiaoqiao.api

import android.os.Build
import android.text.TextUtils
import com.dorrelix.qiaoqiao.module.user.UserMgr
import com.dorrelix.qiaoqiao.utils.SHA1Util
import java.security.SecureRandom
import java.util.Locale

class QQHeadersProvider(
        private val channelName: String,
        private val versionName: String
) : QQApiRequestInterceptor.HeadersProvider {
    override fun headers(): Map<String, String?> {
        return getAllHeaders()
    }

    private fun getAllHeaders(): MutableMap<String, String?> {
        val map = HashMap<String, String?>()
        // user agent
        val reqId = randomStr
        val timestamp = System.currentTimeMillis().toString()
        val token = UserMgr.userToken()
        val userId = UserMgr.userId()
        val phoneBrand = Build.BRAND
        val phoneModel = Build.MODEL
        val phoneVersion = Build.VERSION.RELEASE
        val language = Locale.getDefault().language
        val userAgent = "Android:qiaoqiao/$versionName($phoneBrand;$phoneModel;$phoneVersion;$language;$channelName)"

        // signature
        val signatureList = ArrayList<String>()
        val reqIdPair = "X-Auth-ReqId=$reqId"
        val timestampPair = "X-Auth-TimeStamp=$timestamp"
        val tokenPair = "X-Auth-Token=$token"
        val userIdPair = "X-Auth-UserId=$userId"

        signatureList.add(reqIdPair)
        signatureList.add(timestampPair)
        signatureList.add(tokenPair)
        signatureList.add(userIdPair)
        // Sorting fixes the signed order as ReqId, TimeStamp, Token, then UserId ("TimeStamp"
        // sorts before "Token" because 'i' < 'o'), before joining with '&'.
        signatureList.sort()

        val signatureStr = TextUtils.join("&", signatureList)
        val signature = SHA1Util.getSHA(signatureStr)

        map["X-Auth-UserId"] = userId
        map["X-Auth-TimeStamp"] = timestamp
        map["X-Auth-ReqId"] = reqId
        map["X-Auth-Signature"] = signature
        map["userAgent"] = userAgent
        return map
    }

    /**
     * Builds sixteen characters from 0-9 and a-z. For example, j=3 gives '0'+3 = '3', and j=12
     * gives 'a'+2 = 'c'.
     */
    private val randomStr: String
        get() {
            val sb = StringBuilder()
            val random = SecureRandom()
            for (i in 0..15) {
                val j: Int = random.nextInt(36)
                if (j < 10) {
                    sb.append((j + 48).toChar())
                } else {
                    sb.append((j + 97 - 10).toChar())
                }
            }
            return sb.toString()
        }


}
