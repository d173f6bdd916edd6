/*
 * Callback for an API call that receives a nullable result, an error, or the wrapped response.
 */
package unnamed

import androidx.annotation.CallSuper
import com.dorrelix.qiaoqiao.api.QQApiResponse

interface ApiCallback2<T> {
    fun onSuccess(result: T?)
    fun onError(th: Throwable)

    @CallSuper
    fun onResponse(apiResponse: QQApiResponse<T>?)
}
