/*
 * LiveData switch-map function. Once the input resource reports its data loaded, it returns the
 * friend sessions for the stored cursor and cache key; otherwise it returns a LiveData holding
 * null.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import com.dorrelix.qiaoqiao.base.vo.QQResource

class LoadResourceMapper<T, R>(
    private val friendSessionsRepository: FriendSessionsRepository,
    private val cursor: String,
    private val cacheKey: String
) : Function<T, LiveData<R?>> {

    override fun apply(input: T): LiveData<R?> {
        val resource = input as QQResource<*>
        return when (resource.isDataLoaded) {
            true -> friendSessionsRepository.dataSource.loadFriendSessions(cursor, cacheKey) as LiveData<R?>
            else -> ConstantLiveData.create(null) as LiveData<R?>
        }
    }
}
