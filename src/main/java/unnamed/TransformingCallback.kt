/*
 * Adapts a callback to a different value type. A success value goes through the transform before
 * it reaches the wrapped callback, errors pass through unchanged, and raw responses go to
 * CommonUtils.dispatchResponse with this adapter.
 */
package unnamed

import androidx.annotation.CallSuper

import com.dorrelix.qiaoqiao.api.QQApiResponse

class TransformingCallback<T, R>(
    private val callback: ApiCallback2<R>,
    private val transform: (T) -> R
) : ApiCallback2<T> {

    override fun onSuccess(data: T?) {
        callback.onSuccess(transform(data as T))
    }

    override fun onError(e: Throwable) {
        callback.onError(e)
    }

    @CallSuper
    override fun onResponse(resp: QQApiResponse<T>?) {
        CommonUtils.dispatchResponse(this, resp)
    }
}
