/*
 * Turns a Retrofit QQApiResponse call into QQResource states on a LiveData, and repeats each state
 * on an optional chained adapter. Loading is posted at construction. Transport failures and
 * non-2xx replies become errors, and a successful body goes to onApiResponse.
 */
package com.dorrelix.qiaoqiao.repo.callbacks

import androidx.lifecycle.MutableLiveData

import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.CodedThrowable
import com.dorrelix.qiaoqiao.base.vo.QQResource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Posts loading, data and error states to [liveData] and forwards them to [decorCallback].
 */
internal open class CallbackAdapter<T> constructor(
    private val liveData: MutableLiveData<QQResource<T>>?,
    private val decorCallback: CallbackAdapter<T>? = null
) : Callback<QQApiResponse<T>>, StatusResourceCallback<T> {
    /**
     * Because this runs at construction, observers see loading as soon as the adapter is built.
     */
    init {
        setLoading()
    }

    override fun setLoading() {
        liveData?.postValue(QQResource.loading())
        decorCallback?.setLoading()
    }

    override fun onFailure(call: Call<QQApiResponse<T>>, t: Throwable) {
        setError(t)
    }

    override fun onResponse(
        call: Call<QQApiResponse<T>>,
        response: Response<QQApiResponse<T>>
    ) {
        if (response.isSuccessful) {
            onApiResponse(response.body())
        } else {
            // Only the HTTP status message is kept; the error body is never read.
            setError(Throwable(response.message()))
        }
    }

    override fun setData(data: T?) {
        liveData?.postValue(QQResource.success(data))
        decorCallback?.setData(data)
    }

    override fun setError(t: Throwable) {
        liveData?.postValue(
            QQResource.error<T>(t).apply {
                // Copies a server-side code onto the error resource so observers can branch on it.
                if (t is CodedThrowable) {
                    code = t.code
                }
            }
        )
        decorCallback?.setError(t)
    }
}
