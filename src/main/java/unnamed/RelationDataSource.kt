/*
 * Defines lookups that return observable resources: user and bridge relations by user id.
 */
package unnamed

import androidx.lifecycle.LiveData

import com.dorrelix.qiaoqiao.base.vo.BridgeRelation
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.UserRelation

interface RelationDataSource {
    fun getUserRelation(userId: String): LiveData<QQResource<UserRelation>>
    fun getBridgeRelation(userId: String): LiveData<QQResource<BridgeRelation>>
    /**
     * Looks up by a local business id instead, with an untyped result.
     */
    fun getRelation(localBizId: String): LiveData<QQResource<Any>>
}
