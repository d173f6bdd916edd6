package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.base.vo.IceBreakingCard
import com.dorrelix.qiaoqiao.base.vo.QQResource

/**
 * The chat's ice-breaking data (and the star-friend request StarFriendViewModel submits through it).
 * The first commit names no server call for them, so there is no card to show and nothing to
 * submit: a lookup answers empty and a submit answers with an error.
 */
class IceBreakingDataSource(private val apiService: ApiService) : IceBreakingRepository {

    override fun getIceBreakingInfo(toUserId: String): LiveData<QQResource<IceBreakingCard>> =
        MutableLiveData(QQResource.empty())

    override fun submitIceBreaking(fromUserId: String, toUserId: String, meetId: String): LiveData<QQResource<Any>> =
        MutableLiveData(QQResource.error(UnsupportedOperationException("ice breaking is not available")))
}
