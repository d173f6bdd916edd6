/*
 * Inspects each response passing through OkHttp, parses its body as a QQApiResponse and posts
 * EventBus events for certain result codes, then returns the response unchanged. The whole body is
 * buffered and a clone of the buffer is read, so later consumers still get the full body. Any
 * failure while parsing or posting is printed and swallowed.
 */
package unnamed

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.Codes
import com.dorrelix.qiaoqiao.api.QQApiResponse
import okhttp3.Interceptor
import okhttp3.Response

class ApiErrorInterceptor : Interceptor {
    /**
     * Subclassing TypeToken keeps the generic type QQApiResponse<JsonElement> available to Gson at
     * runtime.
     */
    class ApiResponseTypeToken : TypeToken<QQApiResponse<JsonElement>>()
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        try {
            val source = response.body()?.source()
            source?.request(Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source?.buffer()
            // Parsing is skipped when the request's Content-Encoding header equals gzip, ignoring
            // case.
            if (!"gzip".equals(request.headers()["Content-Encoding"], true)) {
                val body = buffer?.clone()?.readString(Charsets.UTF_8)
                val result: QQApiResponse<JsonElement>? =
                    JsonUtils.fromJson(
                        body,
                        ApiResponseTypeToken().type
                    )
                val code = result?.code
                val data = JsonUtils.toJson(result?.data)
                when(code) {
                    Codes.AUTH_TOKEN_EXPIRED -> {
                        EventBus.post("token_expired_action", null)
                    }
                    Codes.USER_NOT_QUALIFIED -> {
                        EventBus.post("user_not_qualified_to_operation", UserNotQualifiedEvent(code, data))
                    }
                    // Codes 7000101 and 7000102 post the same event and payload as
                    // USER_NOT_QUALIFIED.
                    7000101 -> {
                        EventBus.post("user_not_qualified_to_operation", UserNotQualifiedEvent(code, data))
                    }
                    7000102 -> {
                        EventBus.post("user_not_qualified_to_operation", UserNotQualifiedEvent(code, data))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }
}
