/*
 * Uploads a local file in two phases and reports the outcome as a QQResource. fetchUri posts the
 * size, content type and optional file type to file/get_uri to get an upload descriptor.
 * uploadChunks then sends the file in 3 MB multipart pieces, each tagged with its byte offset, and
 * reads the file address from the first chunk's reply. Any exception becomes an error result;
 * success returns the descriptor carrying that address.
 */
package unnamed

import android.util.Log
import android.webkit.MimeTypeMap
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.GetUri
import com.dorrelix.qiaoqiao.base.vo.QQResource
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * 文件上传仓库
 *
 * 1. 请求上传 URI
 * 2. 分块上传文件 (3MB)
 * 3. 返回文件地址
 *
 * @param apiService 后端API服务
 */
class FileUploader(
    val apiService: ApiService
) : UriRepository {

    /**
     * 上传文件到服务器
     *
     * @param userId 用户ID
     * @param filePath 文件本地路径
     * @param contentType 内容类型
     * @param bizType 文件类型；为 "ext" 时使用文件扩展名，为空时不传 file_type
     */
    override fun fetchUri(
        userId: String,
        filePath: String,
        convType: String?,
        contentType: String,
        bizType: String?
    ): QQResource<GetUri> {
        // Every exception thrown in this try, including the argument and runtime errors raised
        // below, is returned as QQResource.error.
        try {
            val file = File(filePath)
            // 获取文件扩展名和MIME类型
            val fileExt = MimeTypeMap.getFileExtensionFromUrl(filePath)
            // This is null when MimeTypeMap knows no type for the extension, and that null aborts
            // the upload before any chunk is sent.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt)

            // 准备参数
            val params = mutableMapOf<String, Any?>(
                "content_length" to file.length(),
                "content_type" to contentType
            )
            // Example: bizType "ext" with path a/b.jpg sends file_type "jpg", while bizType
            // "avatar" is sent unchanged.
            val fileType = if (bizType == "ext") fileExt else bizType
            // A null or empty bizType omits file_type.
            if (!bizType.isNullOrEmpty()) params["file_type"] = fileType

            // 请求上传URI
            val uriResponse = apiService.request("file/get_uri", params).execute()

            // A non-2xx reply to get_uri skips the upload and falls through to the generic error
            // result at the end.
            if (uriResponse.isSuccessful()) {
                // 解析响应
                val type = QQApiResponseGetUriType().type
                val apiResponse = JsonUtils.fromJson(
                    (uriResponse.body() as ResponseBody?)?.string(), type
                ) as QQApiResponse<GetUri>?

                val uploadUri = apiResponse?.data
                if (apiResponse == null || !apiResponse.isSuccess() || uploadUri == null || mimeType.isNullOrEmpty() || fileExt.isNullOrEmpty()) {
                    throw IllegalArgumentException("上传文件时, 参数错误: url: $uploadUri, mimeType: $mimeType, fileExt: $fileExt")
                }

                // 分块上传文件

                val url = uploadChunks(file, userId, uploadUri, mimeType, convType)
                // A missing url in the first chunk's reply counts as failure even when every chunk
                // succeeded.
                if (url.isNullOrEmpty()) {
                    throw RuntimeException("上传文件后, 获取文件链接失败")
                }

                return QQResource.success(uploadUri.copy(url = (url)))
            }
        } catch (e: Exception) {
            return QQResource.error(e)
        }

        return QQResource.error(Throwable("上传文件失败"))
    }

    /**
     * 分块上传文件到服务器
     *
     * @param file 文件对象
     * @param userId 用户ID
     * @param fileUri 上传URI信息
     * @param mimeType MIME类型
     */
    @Throws(IOException::class)
    fun uploadChunks(
        file: File,
        userId: String,
        fileUri: GetUri,
        mimeType: String,
        convType: String?
    ): String? {
        // The same LongRef goes into every FileUploadRequestBody, so each body receives the ref
        // itself and not a copied number.
        val offset = Ref.LongRef()
        offset.element = 0L
        val fileLength = file.length()

        Log.d("FileUpload", "fileLength: $fileLength, chunk size: $CHUNK_SIZE")

        val responseType = object : TypeToken<QQApiResponse<Map<String, Any>>>() {}.type
        var firstResponse: QQApiResponse<Map<String, Any>>? = null

        // The loop continues while offset <= fileLength. Example: a 7 MB file sends offsets 0, 3
        // MB and 6 MB with sizes 3, 3 and 1 MB. An empty file, or one whose size is an exact
        // multiple of 3 MB, also sends a final zero-length chunk.
        while (offset.element <= fileLength) {
            // 准备请求参数
            val params = mutableMapOf<String, Any?>(
                "user_id" to userId,
                "content_id" to fileUri.contentId,
                "content_length" to fileLength,
                "offset" to offset.element
            )

            // 计算本次写入大小
            val writeSize = if (offset.element + CHUNK_SIZE > fileLength) {
                fileLength - offset.element
            } else {
                CHUNK_SIZE
            }

            Log.d("FileUpload", "offset: ${offset.element}, write size: $writeSize")

            // 创建文件RequestBody
            val requestFile = FileUploadRequestBody(
                mimeType, writeSize, file, offset
            )
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

            // 上传分块
            val uploadResponse = apiService.upload(
                convType, params, body
            ).execute()

            // A non-2xx chunk throws IOException, which ends the loop and reaches the catch in
            // fetchUri as an error result.
            if (uploadResponse.isSuccessful()) {
                // 只保存首个分块的响应,用于获取文件地址
                if (firstResponse == null) {
                    // Only the first successful chunk's body is parsed; later bodies are never
                    // read.
                    firstResponse = (uploadResponse.body() as ResponseBody?)?.string()?.let {
                        JsonUtils.fromJson(it, responseType) as QQApiResponse<Map<String, Any>>?
                    }
                }
            } else {
                throw IOException("分块上传文件失败")
            }

            // The offset advances by the full chunk size even after a short last chunk, which
            // pushes it past fileLength and ends the loop.
            offset.element += CHUNK_SIZE
        }

        // 提取文件地址
        return firstResponse?.data?.get("url") as? String
    }

    companion object {
        private const val CHUNK_SIZE = 3 * 1024 * 1024L // 3MB
    }
}
