/*
 * Retrofit interface for the server API. The generic post and get methods take their URL through
 * @Url and return the raw ResponseBody. The typed methods hit fixed paths relative to the base URL
 * and decode into QQApiResponse wrappers, paged where QQApiPagedData appears.
 */
package com.dorrelix.qiaoqiao.api

import com.dorrelix.qiaoqiao.api.vo.ServerPost
import com.dorrelix.qiaoqiao.vo.Comment
import com.dorrelix.qiaoqiao.vo.NearbyPeople
import com.dorrelix.qiaoqiao.vo.StickerSceneWrapper
import com.dorrelix.qiaoqiao.vo.StickersWrapper
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface QQApiService {
    @POST
    fun post(@Url url: String, @Body map: Map<String, @JvmSuppressWildcards Any?>): Call<ResponseBody>

    @POST
    fun post(@Url url: String, @Body body: RequestBody): Call<ResponseBody>

    @GET
    fun get(@Url url: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>


    @GET("sticker/scenes")
     fun loadScenes(): Call<QQApiResponse<StickerSceneWrapper>>

    @GET("sticker/images")
     fun loadStickersOfScene(@Query("scene_id") sceneId: String): Call<QQApiResponse<StickersWrapper>>


    /**
     * Each map entry becomes one query parameter, so paging and location keys are chosen by the
     * caller.
     */
    @GET("square/people/nearby")
     fun loadNearbyPeople(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<QQApiResponse<QQApiPagedData<NearbyPeople>>>

    @GET("square/posts/nearby")
     fun loadNearbyPosts(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<QQApiResponse<QQApiPagedData<ServerPost>>>

    @GET("square/comments")
     fun loadMomentComments(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Call<QQApiResponse<QQApiPagedData<Comment>>>

}
