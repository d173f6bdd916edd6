/*
 * Wraps the chat's server calls in live data: the request is enqueued and the empty live data is
 * returned at once, to be filled later through the callbacks that hold it.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

/**
 * The chat's server calls.
 */
class ChatRemoteRepository(val apiService: ApiService) {

    /** The conversation with targetId from the server (bridge/get_conv). */
    fun getConversation(targetId: String): LiveData<QQResource<SessionBean>> {
        // Nothing is set here, so observers see no value until the callback chain posts one.
        val liveData = MutableLiveData<QQResource<SessionBean>>()
        apiService.request("bridge/get_conv", mapOf("conv_id" to "", "target_id" to targetId))
            .enqueue(UpdateCallback(object : TypeToken<QQApiResponse<SessionBean>>() {}.type,
                ResultCallback(liveData, null)))
        return liveData
    }
}
