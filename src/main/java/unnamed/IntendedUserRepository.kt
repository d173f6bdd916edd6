/*
 * Fetches intended users asynchronously from the "meet/list" endpoint. It returns a LiveData at
 * once, and the enqueued callback chain fills it when the response arrives.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.chatsession.vo.IntendedUser

class IntendedUserRepository(val apiService: ApiService) : IntendedUserSource {

    override
    fun getIntendedUsers(type: String): LiveData<QQResource<List<IntendedUser>>> {
        return MutableLiveData<QQResource<List<IntendedUser>>>().apply {
            // The request carries no parameters.
            apiService.request("meet/list", mapOf()).enqueue(UpdateCallback(IntendedUserListType().getType(), TransformingCallback(ResultCallback(this, null)) { it ->
                if (it is Map<*, *>) {
                    it["list_info"] as List<IntendedUser>?
                } else {
                    null
                }
            }))
        }
    }

}
