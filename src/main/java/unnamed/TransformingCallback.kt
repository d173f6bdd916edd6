package unnamed

import androidx.annotation.CallSuper

import com.dorrelix.qiaoqiao.api.QQApiResponse

/**
 * Applies transform to successful data before forwarding it; errors pass through unchanged.
 */
class TransformingCallback<T, R>(
    private val callback: ResponseCallback<R>,
    private val transform: (T) -> R
) : ResponseCallback<T> {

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
