/*
 * Mirrors an unlock request into a LiveData. It posts loading as soon as it is created, then
 * success with the response data, or an error. Raw ResponseBody responses are parsed into
 * QQApiResponse from JSON. Those, and typed responses, go to dispatchResponse with this object as
 * the callback. Transport failures and unsuccessful HTTP codes become errors.
 */
package unnamed

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.CodedThrowable
import com.dorrelix.qiaoqiao.base.vo.QQResource
import okhttp3.ResponseBody
import unnamed.CommonUtils.dispatchResponse

internal class UnlockCallback(
    private val liveData: MutableLiveData<QQResource<Any?>>
) :
    ApiCallback<ResponseBody>, ApiCallback2<Any> {

    init {
        liveData.postValue(QQResource.loading())
    }

    override fun onFailure(call: ApiCall<ResponseBody>, exception: Throwable) {
        onError(exception)
    }

    override fun onSuccess(data: Any?) {
        liveData.postValue(QQResource.success(data))
    }

    override fun onError(throwable: Throwable) {
        liveData.postValue(QQResource.error(throwable))
    }

    @CallSuper
    override fun onResponse(response: QQApiResponse<Any>?) {
        dispatchResponse(this, response)
    }

    override fun onResponse(call: ApiCall<ResponseBody>, response: ApiResponse<ResponseBody>) {
        if (response.isSuccessful()) {
            val body = response.body()
            val type = object : TypeToken<QQApiResponse<Any>>() {}.type
            // A null body or null parse result passes null on to dispatchResponse.
            val res = body?.string()?.let { JsonUtils.fromJson<QQApiResponse<Any>>(it, type) }
            dispatchResponse(this, res)
        } else {
            // The HTTP code and message travel to observers inside the CodedThrowable.
            onError(CodedThrowable(response.code(), response.message()))
        }
    }
}
