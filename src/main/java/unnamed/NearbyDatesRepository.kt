/*
 * Declares a query for dates of one subject near a coordinate, returned as observable resource
 * LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource

interface NearbyDatesRepository {
    fun fetchDatesNearby(subject: String,
                         longitude: Float,
                         latitude: Float): LiveData<QQResource<Any?>>
}
