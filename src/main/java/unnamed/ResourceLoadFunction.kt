/*
 * Maps a resource state to friend sessions. Once the resource reports its data loaded, the local
 * use case loads sessions for the category and key. Otherwise it returns a constant live data
 * holding null.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource

class ResourceLoadFunction(
    val repository: FriendSessionsSource,
    val category: String,
    val key: String
) : Function<QQResource<Any?>, LiveData<List<FriendSession>>> {

    override fun apply(input: QQResource<Any?>): LiveData<List<FriendSession>> {
        return if (input.isDataLoaded) {
            repository.localFriendSessionsUseCase.load(category, key)
        } else {
            ConstantLiveData.of<List<FriendSession>>(null)
        }
    }
}
