package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.dorrelix.qiaoqiao.base.vo.QQResource

/**
 * MyPublishActivity's model. Setting publishType (e.g. "post_date") asks the server whether the
 * user may publish that (profile/check with it as check_type); the answer is publishStatus, which
 * the activity observes as resultData: a refusal with code 8000001 opens the purchase overlay.
 */
class PublishViewModel(private val userRepoHolder: UserRepoHolder) : BaseViewModel() {

    val publishType = MutableLiveData<String>()

    val publishStatus: LiveData<QQResource<Any>> = publishType.switchMap {
        userRepoHolder.userRepoIn.getRelation(it)
    }

    @JvmField
    val resultData: LiveData<QQResource<Any>> = publishStatus
}
