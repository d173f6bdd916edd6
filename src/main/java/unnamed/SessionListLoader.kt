/*
 * Loads a user's session list on a background thread. It first posts whatever the local store
 * already holds, then fetches the remote list synchronously, writes it into the local store and
 * posts the reread local list. Every result goes out through postValue, so an observer may see a
 * local success followed by a second success, or an error when nothing local exists.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.vo.ChatListBean
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean
import okhttp3.ResponseBody

class SessionListLoader(
    private val liveData: MutableLiveData<QQResource<List<SessionBean>>>,
    private val repository: SessionRepositoryImpl,
    private val userId: String,
    private val appVersion: String
) : Runnable {

    override
    fun run() {
        // preload sessions
        val loadedSessions = repository.local.loadSessions(userId, appVersion).data
        // A null or empty local result posts nothing here, so the caller's current value stays in
        // place.
        if (!loadedSessions.isNullOrEmpty()) {
            liveData.postValue(QQResource.success(loadedSessions))
        }
        // load all sessions from remote
        val response = try {
            // execute() blocks, so run must stay off the main thread; any thrown exception becomes
            // a null response and is treated as a failure below.
            repository.remote.apiService.request("bridge/conv_list/v2", mapOf("user_id" to userId, "version" to appVersion)).execute()
        } catch (e: Exception) {
            null
        }
        // Set on an HTTP failure, an empty or unparsable body, or an API-level failure.
        var failed = false
        val result: QQResource<List<SessionBean>> =
            if (response != null && response.isSuccessful()) {
                val responseString = (response.body as ResponseBody?)?.string()
                val qqResponse = if (!responseString.isNullOrEmpty()) {
                    try {
                        QQJson.gson.fromJson<QQApiResponse<ChatListBean>>(
                            responseString,
                            ChatListResponseType().getType()
                        )
                    } catch (e: Exception) {
                        null
                    }
                } else null
                if (qqResponse != null && qqResponse.isSuccess) {
                    // Each map entry becomes one SessionBean whose user_id is the entry key, so a
                    // users map of three entries gives three beans. A null users map leaves
                    // sessions null.
                    val sessions = qqResponse.data?.users?.let { users ->
                        val sessions = ArrayList<SessionBean>(users.size)
                        users.forEach {
                            val bean = SessionBean().apply {
                                user_id = it.key
                                name = it.value.name
                                created_at = it.value.created_at
                                last_active = it.value.last_active
                                avatar = it.value.pic
                                source = it.value.source
                                decouple_status = it.value.decouple_status
                                percent = it.value.percent
                                read_at = "${it.value.read_at}"
                                remote_num = it.value.remote_num
                                self_num = it.value.self_num
                                status = it.value.status
                                type = it.value.type
                                is_friend = it.value.is_friend
                            }
                            sessions.add(bean)
                        }
                        return@let sessions
                    }
                    QQResource.success(sessions)
                } else {
                    failed = true
                    // Uses the server's message when the body parsed and falls back to the fixed
                    // text otherwise.
                    QQResource.error(Throwable(qqResponse?.msg ?: "获取会话列表出错"))
                }
            } else {
                failed = true
                QQResource.error(Throwable("获取会话列表出错"))
            }
        val networkSessions = result.data
        // The error is posted only when there is no local list; with local data the run goes on
        // and the local list is posted again at the end.
        if (failed && loadedSessions.isNullOrEmpty()) {
            liveData.postValue(result)
            return
        }
        if (loadedSessions == null && networkSessions == null) {
            // Both of local and remote session are null
            liveData.postValue(QQResource.empty<List<SessionBean>>())
            return
        }
        // store the remote sessions locally
        if (loadedSessions.isNullOrEmpty()) {
            // insert all sessions
            if (!networkSessions.isNullOrEmpty()) {
                repository.local.feature.insertAll(networkSessions)
            }
        } else if (networkSessions != null) {
            // save each session that has a user id
            networkSessions.forEach {
                it.user_id?.let { userId ->
                    if (userId.isNotEmpty()) {
                        repository.local.feature.saveSession(it)
                    } else null
                }
            }
        }

        Thread.sleep(100)

        // load local sessions again after storing
        val sessions = repository.local.loadSessions(userId, appVersion).data
        if (!sessions.isNullOrEmpty()) {
            liveData.postValue(QQResource.success(sessions))
        } else if (!networkSessions.isNullOrEmpty()) {
            liveData.postValue(QQResource.success(networkSessions))
        } else {
            liveData.postValue(QQResource.empty())
        }
    }
}
