package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.IceBreakingCard
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.google.gson.reflect.TypeToken

/**
 * The chat's ice-breaking card for the user the chat is with (GET meet/ice_breaking?remote_id) and
 * the star-friend request StarFriendViewModel submits (POST meet/ice_breaking {from, to, source}).
 * Both calls use the path "meet/ice_breaking", named like the app's other "meet/" paths. Each
 * call posts loading, then the server's answer (a missing card is empty) or the error.
 */
class IceBreakingDataSource(private val apiService: ApiService) : IceBreakingRepository {

    override fun getIceBreakingInfo(toUserId: String): LiveData<QQResource<IceBreakingCard>> {
        val liveData = MutableLiveData<QQResource<IceBreakingCard>>()
        apiService.request("meet/ice_breaking", mapOf("remote_id" to toUserId))
            .enqueue(UpdateCallback(CardResponseType().type, ResultCallback(liveData)))
        return liveData
    }

    override fun submitIceBreaking(fromUserId: String, toUserId: String, meetId: String): LiveData<QQResource<Any>> {
        val liveData = MutableLiveData<QQResource<Any>>()
        // The third value is the query's source ("notify" for a tapped star-friend notice).
        apiService.post("meet/ice_breaking", mapOf("from" to fromUserId, "to" to toUserId, "source" to meetId))
            .enqueue(UpdateCallback(SubmitResponseType().type, ResultCallback(liveData)))
        return liveData
    }

    class CardResponseType : TypeToken<QQApiResponse<IceBreakingCard>>()

    class SubmitResponseType : TypeToken<QQApiResponse<Any>>()
}
