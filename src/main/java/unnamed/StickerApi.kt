/*
 * Retrofit GET endpoints for sticker scenes and for the stickers of one scene, which is passed as
 * the scene_id query parameter.
 */
package unnamed

import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.StickerSceneWrapper
import com.dorrelix.qiaoqiao.base.vo.StickersWrapper
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Keeps wildcards out of the generic types in the Java signatures.
 */
@JvmSuppressWildcards
interface StickerApi : ApiService {

    /**
     * 获取场景列表
     */
    @GET("sticker/scenes")
    fun getSceneList(): ApiCall<QQApiResponse<StickerSceneWrapper>>


    /**
     * 获取贴纸列表
     */
    @GET("sticker/images")
    fun getStickers(@Query("scene_id") sceneId: String): ApiCall<QQApiResponse<StickersWrapper>>
}
