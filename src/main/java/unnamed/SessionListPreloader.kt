/*
 * Reads the locally stored sessions for a user and posts them as a success. When the store returns
 * null or an empty list it posts nothing, so the LiveData keeps its earlier value.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

class SessionListPreloader(
    private val liveData: MutableLiveData<QQResource<List<SessionBean>>>,
    private val repository: SessionRepositoryImpl,
    private val userId: String,
    private val appVersion: String
) : Runnable {

    override
    fun run() {
        val loadedSessions = repository.local.loadSessions(userId, appVersion).data
        if (!loadedSessions.isNullOrEmpty()) {
            liveData.postValue(QQResource.success(loadedSessions))
        }
    }
}
