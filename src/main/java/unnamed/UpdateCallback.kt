/*
 * Adapts a raw ResponseBody callback into a typed one. A successful response's body is read as a
 * string and parsed as QQApiResponse<T> with the given Type. HTTP errors and transport failures
 * both reach onError.
 */
package unnamed

import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.CodedThrowable
import okhttp3.ResponseBody
import java.lang.reflect.Type

internal class UpdateCallback<T>(
    private val type: Type,
    private val callbackAdapter: ApiCallback2<T>
) : ApiCallback<ResponseBody> {

    override fun onResponse(call: ApiCall<ResponseBody>, response: ApiResponse<ResponseBody>) {
        if (response.isSuccessful) {
            val body = response.body()
            val json = body?.string()
            val apiResp = if (body != null && json != null) {
                JsonUtils.fromJson<QQApiResponse<T>>(json, type)
            }
            else null

            callbackAdapter.onResponse(apiResp)
        }
        else {
            // Non-2xx responses become a CodedThrowable carrying the HTTP code and message.
            callbackAdapter.onError(
                CodedThrowable(response.code(), response.message())
            )
        }
    }

    override fun onFailure(call: ApiCall<ResponseBody>, t: Throwable) {
        callbackAdapter.onError(t)
    }
}
