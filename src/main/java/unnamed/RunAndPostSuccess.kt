/*
 * Clears the unread count for one key through the repository's feature, then posts a success
 * result of true. Because it uses postValue, it can run off the main thread.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

import com.dorrelix.qiaoqiao.base.vo.QQResource

class RunAndPostSuccess(private val data: MutableLiveData<QQResource<Boolean>>,
                        private val repository: SessionListRepo,
                        private val key: String
) : Runnable {

    override fun run() {
        repository.feature.clearUnreadCount(key)
        data.postValue(QQResource.success(true))
    }
}
