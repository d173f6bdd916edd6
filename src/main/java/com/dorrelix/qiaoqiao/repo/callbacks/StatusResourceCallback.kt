/*
 * Shared contract for callbacks that publish loading, error and data states, with a default method
 * that unwraps the API envelope.
 */
package com.dorrelix.qiaoqiao.repo.callbacks

import com.dorrelix.qiaoqiao.api.Codes
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.CodedThrowable

interface StatusResourceCallback<T> {
    fun setLoading()

    fun setError(t: Throwable)

    fun setData(data: T?)

    fun onApiResponse(qqApiResponse: QQApiResponse<T>?) {
        // A null response, or success false or null, becomes a CodedThrowable with a fallback code
        // and message.
        if (qqApiResponse?.success == true) {
            setData(qqApiResponse.data)
        } else {
            setError(CodedThrowable(
                code = qqApiResponse?.code ?: Codes.DEFAULT_ERROR,
                message = qqApiResponse?.msg ?: "服务异常，请稍后再试"
            ))
        }
    }
}
