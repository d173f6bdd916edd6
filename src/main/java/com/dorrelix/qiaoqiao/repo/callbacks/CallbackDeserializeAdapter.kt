/*
 * Adapts a raw-body Retrofit call to a StatusResourceCallback by parsing the body itself with a
 * reflective type, so the generic response type can be supplied at runtime.
 */
package com.dorrelix.qiaoqiao.repo.callbacks

import com.dorrelix.qiaoqiao.api.QQApiResponse
import unnamed.JsonUtils as JsonUtil

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Parses a raw response body as [type] and hands the result to [callbackAdapter].
 */
internal class CallbackDeserializeAdapter<T> constructor(
    private val callbackAdapter: StatusResourceCallback<T>,
    private val type: Type
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        callbackAdapter.setError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            // string() reads the whole body into memory and closes it. A null body skips parsing
            // and passes null on.
            val apiResponse = response.body()?.string()?.let { JsonUtil.fromJson<QQApiResponse<T>>(it, type) }
            callbackAdapter.onApiResponse(apiResponse)
        } else {
            callbackAdapter.setError(Throwable(response.message()))
        }
    }
}
