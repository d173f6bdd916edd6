/*
 * Despite the method name, it sends the target user id and coordinates to bridge/unlock. It
 * returns a LiveData fed by UnlockCallback, wrapped in an UpdateCallback that is given the
 * QQApiResponse type.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.QQResource

//用这个来请求解锁
class UnlockRepository(
    private val apiService: ApiService
) : NearbyDatesRepository {
    override fun fetchDatesNearby(targetUserId: String, lon: Float, lat: Float): LiveData<QQResource<Any?>> {
        val result = MutableLiveData<QQResource<Any?>>()
        // The map sends latitude before longitude, while the method takes lon before lat.
        val call = apiService.post(
            "bridge/unlock",
            mapOf("remote_id" to targetUserId, "latitude" to lat, "longitude" to lon)
        )
        val type = object : TypeToken<QQApiResponse<Any>>() {}.type
        // Loading is posted when UnlockCallback is constructed, which happens before the call is
        // enqueued.
        call.enqueue(
            UpdateCallback(
                type,
                UnlockCallback(result)
            )
        )
        return result
    }
}
