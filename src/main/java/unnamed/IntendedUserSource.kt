/*
 * Defines how a user's intended-user list is loaded as an observable resource that carries the
 * load status along with the data.
 */
package unnamed

import androidx.lifecycle.LiveData

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.chatsession.vo.IntendedUser

interface IntendedUserSource {
    fun getIntendedUsers(userId : String) : LiveData<QQResource<List<IntendedUser>>>
}
