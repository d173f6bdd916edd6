/*
 * Implements RelationDataSource with asynchronous API requests whose answers arrive through
 * LiveData. Each method creates a new MutableLiveData and enqueues a request with its endpoint and
 * one parameter. It then returns the LiveData at once, so observers see nothing until the callback
 * posts. The UpdateCallback gets the response Type and a ResultCallback bound to that LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.BridgeRelation
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.UserRelation

class UserRelationRepository(val apiService: ApiService) : RelationDataSource {
    override fun getRelation(checkType: String): LiveData<QQResource<Any>> {
        val liveData = MutableLiveData<QQResource<Any>>()
        // The anonymous TypeToken subclass keeps the generic argument of QQApiResponse at runtime,
        // which type erasure would otherwise lose. Here that argument is Any, so the payload stays
        // untyped.
        apiService
            .request("profile/check", mapOf("check_type" to checkType))
            .enqueue(UpdateCallback(object : TypeToken<QQApiResponse<Any>>() {}.type, ResultCallback(liveData, null)))
        return liveData
    }

    override fun getBridgeRelation(targetUserId: String): LiveData<QQResource<BridgeRelation>> {
        val liveData = MutableLiveData<QQResource<BridgeRelation>>()
        // Same pattern as getRelation; only the endpoint, the target_id parameter and the
        // BridgeRelation response type differ.
        apiService
            .request("bridge/user_relation", mapOf("target_id" to targetUserId))
            .enqueue(UpdateCallback(object : TypeToken<QQApiResponse<BridgeRelation>>() {}.type, ResultCallback(liveData, null)))
        return liveData
    }

    override fun getUserRelation(targetUserId: String): LiveData<QQResource<UserRelation>> {
        val liveData = MutableLiveData<QQResource<UserRelation>>()
        // Same pattern again, this time typed to UserRelation.
        apiService
            .request("profile/get_relation", mapOf("target_id" to targetUserId))
            .enqueue(UpdateCallback(object : TypeToken<QQApiResponse<UserRelation>>() {}.type, ResultCallback(liveData, null)))
        return liveData
    }
}
