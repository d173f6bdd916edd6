/*
 * Contract for submitting an ice-breaking between two users for a meet, and for fetching a user's
 * card, both as LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData

import com.dorrelix.qiaoqiao.base.vo.IceBreakingCard
import com.dorrelix.qiaoqiao.base.vo.QQResource

interface IceBreakingRepository {

    fun submitIceBreaking(fromUserId: String, toUserId: String, meetId: String): LiveData<QQResource<Any>>

    fun getIceBreakingInfo(toUserId: String): LiveData<QQResource<IceBreakingCard>>
}
