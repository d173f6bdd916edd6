/*
 * Inspects each response after the chain returns it, reads its body as a QQApiResponse, and posts
 * a bus event when the code signals an expired token or an unqualified user. The response is
 * passed back unchanged. Peeking at a copy of the buffered body leaves the body readable for later
 * consumers.
 */
package com.dorrelix.qiaoqiao.api

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus
import unnamed.JsonUtils as JsonUtil
import okhttp3.Interceptor
import okhttp3.Response

class AuthTokenExpiredInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        try {
            val source = response.body()?.source()
            source?.request(Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source?.buffer()
            // The check reads the request's Content-Encoding header, so only requests that declare
            // gzip skip the body inspection.
            if (!"gzip".equals(request.headers().get("Content-Encoding"), ignoreCase = true)) {
                val charset = Charsets.UTF_8
                // Reading from a clone leaves the original buffer untouched, so the caller still
                // gets the full body.
                val body = buffer?.clone()?.readString(charset)
                val apiResponse = JsonUtil.fromJson<QQApiResponse<Any?>>(body,
                        object : TypeToken<QQApiResponse<Any?>>() {}.type)
                // A null parse result, or any code other than 999 or 7000100, posts nothing.
                when (apiResponse?.code) {
                    Codes.AUTH_TOKEN_EXPIRED ->
                        // notify that the auth token has expired
                        QQEventBus.postEvent("token_expired_action", null)
                    Codes.USER_NOT_QUALIFIED -> {
                        QQEventBus.postEvent("user_not_qualified_to_operation", null)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    companion object {
        const val TAG = "AuthTokenExpired"
    }
}
