/*
 * Declares Retrofit endpoints that each take their full address through @Url: a POST with a map
 * body, a multipart POST of one part with query parameters, and a GET with query parameters.
 */
package unnamed

import kotlin.jvm.JvmSuppressWildcards
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET as HttpGet
import retrofit2.http.Multipart
import retrofit2.http.POST as HttpPost
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Keeps Map<String, Any> free of wildcard types so Retrofit can read the parameter types.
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
    fun upload(
            @Url url: String?,
            @QueryMap queries: Map<String, Any?>,
            @Part part: MultipartBody.Part
    ): ApiCall<ResponseBody>

    @HttpGet
    fun request(
            @Url url: String,
            @QueryMap queries: Map<String, Any?>
    ): ApiCall<ResponseBody>

}
