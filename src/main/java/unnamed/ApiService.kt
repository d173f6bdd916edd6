package unnamed

import kotlin.jvm.JvmSuppressWildcards
import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * Keeps Map<String, Any> free of wildcards in the Java signatures the annotations are read from.
 */
@JvmSuppressWildcards
interface ApiService {

    @HttpPost
    fun post(
            @Url url: String,
            @Body body: Map<String, Any>
    ): ApiCall<ResponseBody>

    @HttpPost
    @Multipart
    fun postMultipart(
            @Url url: String,
            @QueryMap queries: Map<String, Any>,
            @Part part: MultipartBody.Part
    ): ApiCall<ResponseBody>

    @HttpGet
    fun get(
            @Url url: String,
            @QueryMap queries: Map<String, Any>
    ): ApiCall<ResponseBody>

}
