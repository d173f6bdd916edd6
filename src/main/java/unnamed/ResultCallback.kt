/*
 * Turns API outcomes into QQResource states on a LiveData and repeats each step on an optional
 * parent callback, so a chain of callbacks sees the same loading, success, empty or error
 * sequence. Parsed QQApiResponse values and successful raw HTTP responses both go through
 * CommonUtils.dispatchResponse. Failures and non-2xx responses end in onError.
 */
package unnamed

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.CodedResource
import com.dorrelix.qiaoqiao.base.vo.CodedThrowable
import com.dorrelix.qiaoqiao.base.vo.QQResource

open class ResultCallback<T>(
    val liveData: MutableLiveData<QQResource<T>>?,
    val parent: ResultCallback<T>? = null
) : ApiCallback<QQApiResponse<T>>, ApiCallback2<T> {

    init {
        // Creating the callback already marks its LiveData, and every parent's, as loading before
        // any request runs.
        markLoading()
    }

    override fun onFailure(
        call: ApiCall<QQApiResponse<T>?>,
        t: Throwable
    ) {
        onError(t)
    }

    override fun onSuccess(o: T?) {
        // Example: an empty list posts empty, and a one-item list posts success.
        if (o == null || (o is Collection<*> && o.isEmpty())) {
            // postValue delivers on the main thread, and values posted in quick succession can
            // coalesce, so observers may see only the last one.
            liveData?.postValue(QQResource.empty<T>())
        } else {
            liveData?.postValue(QQResource.success(o))
        }
        parent?.onSuccess(o)
    }

    override fun onError(t: Throwable) {
        liveData?.let { liveData ->
            val compatResource: CodedResource = QQResource.error<T>(t)
            // The throwable's code is copied onto the resource so observers can read it.
            if (t is CodedThrowable) {
                compatResource.setCode(t.code)
            }
            liveData.postValue(compatResource as QQResource<T>)
        }
        parent?.onError(t)
    }

    @CallSuper
    override fun onResponse(
        response: QQApiResponse<T>?
    ) {
        CommonUtils.dispatchResponse(this, response)
    }

    override fun onResponse(
        call: ApiCall<QQApiResponse<T>?>,
        response: ApiResponse<QQApiResponse<T>?>
    ) {
        if (response.isSuccessful) {
            CommonUtils.dispatchResponse(this, response.body())
        } else {
            // A non-2xx reply becomes a CodedThrowable carrying the HTTP status code and message,
            // for example 404.
            onError(CodedThrowable(response.code(), response.message()))
        }
    }

    open fun markLoading() {
        liveData?.postValue(QQResource.loading<T>())
        parent?.markLoading()
    }

}
