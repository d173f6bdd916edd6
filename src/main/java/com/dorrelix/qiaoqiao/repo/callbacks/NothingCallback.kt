/*
 * Handles requests whose payload matters only for its status. It parses the raw body as a
 * QQApiResponse of Any and posts QQResource states to an optional LiveData. Unlike
 * CallbackAdapter, it has no chained adapter and copies no error code.
 */
package com.dorrelix.qiaoqiao.repo.callbacks

import androidx.lifecycle.MutableLiveData

import com.dorrelix.qiaoqiao.api.QQApiResponse
import unnamed.JsonUtils as JsonUtil
import com.dorrelix.qiaoqiao.base.vo.QQResource

import com.google.gson.reflect.TypeToken

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback for requests whose response payload is not used beyond its status.
 */
internal class NothingCallback constructor(
    private val liveData: MutableLiveData<QQResource<Any>>?
) : Callback<ResponseBody>, StatusResourceCallback<Any> {
    init {
        setLoading()
    }

    override fun setLoading() {
        liveData?.postValue(QQResource.loading())
    }

    override fun setError(t: Throwable) {
        liveData?.postValue(QQResource.error(t))
    }

    override fun setData(data: Any?) {
        liveData?.postValue(QQResource.success(data))
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        setError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson sees
            // QQApiResponse<Any> rather than a raw type.
            val qqApiResponseType = object : TypeToken<QQApiResponse<Any>>() {

            }.type
            // A null body skips parsing and sends null to onApiResponse.
            val parsedResponse =
                response.body()?.string()?.let { JsonUtil.fromJson<QQApiResponse<Any>>(it, qqApiResponseType) }
            onApiResponse(parsedResponse)
        } else {
            setError(Throwable(response.message()))
        }
    }
}
