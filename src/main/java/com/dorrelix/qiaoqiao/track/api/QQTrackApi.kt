/*
 * Retrofit POST call that takes its target URL per call, sends a key-value map as the body and
 * returns the raw response.
 */
package com.dorrelix.qiaoqiao.track.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface QQTrackApi {
    @POST
    fun post(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
    ): Call<ResponseBody>
}
