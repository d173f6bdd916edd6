/*
 * Exposes two query inputs; each new string set on typeQuery or singleTypeQuery switches the
 * matching output to a fresh use-case LiveData, dropping the previous source.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.chatsession.vo.IntendedUser

class IntendedUserViewModel(
        val getIntendedUserUseCase: JoinType,
        getSingleIntendedUserUseCase: TimeSeriesB2
) : BaseViewModel() {
    val typeQuery: MutableLiveData<String> = MutableLiveData()
    /**
     * The use case runs only while intendedUsers has an active observer.
     */
    val intendedUsers: LiveData<QQResource<List<IntendedUser>?>?> = typeQuery.switchMap { getIntendedUserUseCase(it) }
    val singleTypeQuery: MutableLiveData<String> = MutableLiveData()
    val singleIntendedUser: LiveData<QQResource<List<IntendedUser>?>?> = singleTypeQuery.switchMap { getIntendedUserUseCase(it) }
}
