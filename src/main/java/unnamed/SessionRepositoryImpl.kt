/*
 * Session repository that joins a remote API source with a local session store. Blacklist changes
 * and inserts run on a serial executor and list loads on a parallel one. Each method returns its
 * LiveData at once for the task or network callback to fill later. A created session is fetched
 * remotely and stored locally before result receives it through a MediatorLiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

class SessionRepositoryImpl(
    val remote: RemoteDataSource,
    val local: SessionListRepo
) : SessionRepository2 {
    override
    fun removeBlacklist(friendId: String): LiveData<QQResource<Boolean>> {
        val liveData = MutableLiveData<QQResource<Boolean>>()
        // The returned LiveData has no value until the task posts its result.
        DBExecutorsManager.instance.getSerialExecutor().execute(RunAndPostSuccess(liveData, local, friendId))
        return liveData
    }

    override
    fun addBlacklist(userId: String): LiveData<QQResource<Boolean>> {
        val liveData = MutableLiveData<QQResource<Boolean>>()
        DBExecutorsManager.instance.getSerialExecutor().execute(BooleanResultPoster(liveData, local, userId))
        return liveData
    }

    override
    fun createSession(
        convId: String,
        targetId: String,
        lastMsg: String?,
        lastMsgTime: String
    ): LiveData<QQResource<SessionBean>> {
        val result = MediatorLiveData<QQResource<SessionBean>>()
        val liveData = MutableLiveData<QQResource<SessionBean>>()
        remote.apiService.request("bridge/get_conv", mapOf("conv_id" to convId, "target_id" to targetId))
                .enqueue(UpdateCallback(SessionDetailsResponseType().getType(),
                        TransformingCallback(ResultCallback(liveData, null),
                                ConversationTransform(remote, convId, targetId, lastMsg, lastMsgTime)
                        )
                )
                )
        // Updates carrying a session are stored locally first; updates without one are set on
        // result unchanged.
        result.addSource(liveData, object : Observer<QQResource<SessionBean>> {
            override
            fun onChanged(it: QQResource<SessionBean>) {
                val session = it.data
                if (session != null) {
                    // store the session locally before forwarding the result
                    val insertedData = MutableLiveData<QQResource<SessionBean>>()
                    DBExecutorsManager.instance.getSerialExecutor().execute(InsertSessionTask(insertedData, local, session))
                    // A fresh insertedData is added as a source for each update, and its observer
                    // is given this observer and the original update.
                    result.addSource(insertedData, ForwardResourceObserver(this, it))
                } else {
                    result.setValue(it)
                }
            }

        })
        return result
    }

    override
    fun getSessionList(
        userId: String,
        appVersion: String
    ) = MutableLiveData<QQResource<List<SessionBean>>>().apply {
        // Loads only local data and sets no loading state, so the value stays unset when the store
        // holds nothing.
        DBExecutorsManager.instance.getParallelExecutor().execute(
            SessionListPreloader(this, this@SessionRepositoryImpl, userId, appVersion)
        )
    }

    override
    fun getHistorySessions(
        userId: String,
        appVersion: String
    ) = MutableLiveData<QQResource<List<SessionBean>>>().apply {
        // Set synchronously before the loader starts, so observers see loading first; setValue
        // requires the caller to be on the main thread.
        value = QQResource.loading()
        DBExecutorsManager.instance.getParallelExecutor().execute(
            SessionListLoader(this, this@SessionRepositoryImpl, userId, appVersion)
        )
    }

}
