package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.dorrelix.qiaoqiao.base.vo.CodedThrowable
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule

/**
 * The chat's message repository: sends, resends and recalls through the IM module, which stores
 * every message with its status. Images, videos and voice clips are uploaded first (FileUploader,
 * chat_file/chunk_upload) and sent with the uploaded url in place of the local path. Each send
 * reports on its own LiveData and on [sendStatus].
 */
class MessageRepository(
    private val fileUploader: UriRepository,
    private val apiService: ApiService
) : ChatRepository {

    /** Every send's progress: loading, then success or error, with the message. */
    val sendStatus = MutableLiveData<QQResource<IMMessageBean>>()

    fun sendMessage(message: IMMessageBean): LiveData<QQResource<IMMessageBean>> =
        send(message, MutableLiveData())

    override fun sendMessage(from: String, message: IMMessageBean): LiveData<QQResource<IMMessageBean>> =
        sendMessage(message)

    override fun sendMessageTo(to: String, message: IMMessageBean): LiveData<QQResource<IMMessageBean>> =
        sendMessage(if (message.to == to) message else message.copy(to = to))

    override fun resendMessage(message: IMMessageBean): LiveData<QQResource<IMMessageBean>> {
        message.isResend = true
        return if (mediaPath(message) != null) sendWithUpload(message.from, message) else sendMessage(message)
    }

    fun sendImageMessage(from: String, message: IMMessageBean): LiveData<QQResource<IMMessageBean>> =
        sendWithUpload(from, message)

    fun sendVideoMessage(from: String, message: IMMessageBean): LiveData<QQResource<IMMessageBean>> =
        sendWithUpload(from, message)

    override fun sendAudioMessage(from: String, message: IMMessageBean): LiveData<QQResource<IMMessageBean>> =
        sendWithUpload(from, message)

    override fun recallMessage(message: IMMessageBean): LiveData<QQResource<IMMessageBean>> {
        val result = MutableLiveData<QQResource<IMMessageBean>>()
        result.postValue(QQResource.loading())
        RNReactNativeMomoImModule.recallMessage(message, object : RNReactNativeMomoImModule.SendCallback {
            override fun onNewMessage(message: IMMessageBean) {
                result.postValue(QQResource.success(message))
            }

            override fun onFailure(messageId: String, code: Int, errorMessage: String?) {
                result.postValue(QQResource.error(CodedThrowable(code, errorMessage ?: "撤回失败")))
            }
        })
        return result
    }

    /** The stored session with the user tag (chat type 1), or an empty resource. */
    override fun getSession(tag: String): LiveData<QQResource<SessionBean>> {
        val result = MutableLiveData<QQResource<SessionBean>>()
        ExecutorProvider.backgroundExecutor.execute {
            val session = RNMessageStorageModule.findSession(tag)
            result.postValue(if (session != null) QQResource.success(session) else QQResource.empty())
        }
        return result
    }

    private fun send(message: IMMessageBean, result: MutableLiveData<QQResource<IMMessageBean>>): LiveData<QQResource<IMMessageBean>> {
        report(result, QQResource(StatusResource.Status.LOADING, message))
        RNReactNativeMomoImModule.sendMessage(message, object : RNReactNativeMomoImModule.MessageSendListener {
            override fun onSendSuccess(message: IMMessageBean) {
                report(result, QQResource.success(message))
            }

            override fun onSendError(message: IMMessageBean, errorMessage: String?) {
                report(result, QQResource(StatusResource.Status.ERROR, message,
                    errorMessage ?: "发送失败"))
            }
        })
        return result
    }

    /**
     * Shows the message (status 2) at once, uploads its local file on the background executor,
     * then sends it with the file's url; a failed upload marks it failed (status 3).
     */
    private fun sendWithUpload(from: String, message: IMMessageBean): LiveData<QQResource<IMMessageBean>> {
        val result = MutableLiveData<QQResource<IMMessageBean>>()
        val path = mediaPath(message) ?: return send(message, result)
        RNReactNativeMomoImModule.queueMessage(message)
        report(result, QQResource(StatusResource.Status.LOADING, message))
        ExecutorProvider.backgroundExecutor.execute {
            val body = message.bodyToMap().toMutableMap()
            val mime = body["mime"] as? String
            val uploaded = fileUploader.fetchUri(from.ifEmpty { message.from }, path, CHAT_UPLOAD_URL,
                mime ?: "application/octet-stream", "ext")
            val url = uploaded.data?.url
            if (uploaded.isLoaded && !url.isNullOrEmpty()) {
                body["src"] = url
                send(message.copy(body = JSON.toJSONString(body)), result)
            } else {
                RNReactNativeMomoImModule.reportSendFailure(message, uploaded.statusMsg ?: "上传失败")
                report(result, QQResource(StatusResource.Status.ERROR, message,
                    uploaded.statusMsg ?: "上传失败"))
            }
        }
        return result
    }

    private fun report(result: MutableLiveData<QQResource<IMMessageBean>>, resource: QQResource<IMMessageBean>) {
        result.postValue(resource)
        sendStatus.postValue(resource)
    }

    /** The local file of an image, video or audio body (a src that is not a url), or null. */
    private fun mediaPath(message: IMMessageBean): String? {
        val body = message.bodyToMap()
        if (body["type"] !in MEDIA_TYPES) return null
        val src = body["src"] as? String
        return if (src.isNullOrEmpty() || src.startsWith("http://") || src.startsWith("https://")) null else src
    }

    companion object {
        private val MEDIA_TYPES = arrayOf("image", "video", "audio")
        private const val CHAT_UPLOAD_URL = "chat_file/chunk_upload"
    }
}
