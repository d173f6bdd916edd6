/*
 * Loads the ice-breaking card for whatever user id is posted to toUserIdLiveData. On each post,
 * switchMap moves to the new source and stops following the previous one.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.dorrelix.qiaoqiao.base.vo.IceBreakingCard
import com.dorrelix.qiaoqiao.base.vo.QQResource

class IceBreakingViewModel internal constructor(
    val getIceBreakingInfoUseCase: GetIceBreakingInfoUseCase
) : BaseViewModel() {

    val toUserIdLiveData = MutableLiveData<String>()

    val iceBreakingInfo: LiveData<QQResource<IceBreakingCard>> =
        Transformations.switchMap(toUserIdLiveData) { toUserId: String? ->
            if (toUserId.isNullOrEmpty()) {
                // A null or empty id gives the Let.invoke result for null and makes no repository
                // call.
                Let.invoke(null as IceBreakingCard?)
            } else {
                getIceBreakingInfoUseCase.repository.getIceBreakingInfo(toUserId)
            }
        }
}
