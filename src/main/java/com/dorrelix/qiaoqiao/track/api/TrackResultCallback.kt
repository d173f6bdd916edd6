/*
 * Turns the outcome of an enqueued tracking request into a TrackerResult<Boolean> posted to the
 * LiveData given at construction. A transport failure posts its throwable directly. An HTTP
 * success is parsed as TrackerApiResponse and counts as success only when its success flag is
 * true; every other case is logged and posted as an error.
 */
package com.dorrelix.qiaoqiao.track.api

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.track.TrackerResult
import com.dorrelix.qiaoqiao.track.utils.fromJson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

class TrackResultCallback(
    private val liveData: MutableLiveData<TrackerResult<Boolean>>,
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        liveData.postValue(TrackerResult.error(t))
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            // A TypeToken keeps the Boolean type argument, which a plain class reference would
            // lose at runtime.
            val type: Type = object : TypeToken<TrackerApiResponse<Boolean>>() {}.type
            val trackResp: TrackerApiResponse<Boolean>? =
                response.body()?.string()?.fromJson(type)
            // A null body, unparsable JSON, or a null or false flag all reach the error branch,
            // which uses the server message when one is present.
            if (trackResp?.success == true) {
                liveData.postValue(TrackerResult.success(true))
            } else {
                postError(Throwable(trackResp?.msg ?: "上传统计信息失败"))
            }
        } else {
            postError(Throwable(response.message()))
        }
    }

    private fun postError(throwable: Throwable) {
        Log.e("QQTracker", "上报统计信息错误: $throwable")
        liveData.postValue(TrackerResult.error(throwable))
    }
}
