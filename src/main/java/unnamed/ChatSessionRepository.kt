/*
 * Gives one live data for a chat's session that follows the stored session and switches to a
 * server lookup when the stored one ends without data.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

/**
 * The session of a chat: the stored one, or the server's when none is stored.
 */
class ChatSessionRepository(
    private val remote: ChatRemoteRepository,
    private val local: ChatRepository
) {
    fun getSession(userId: String): LiveData<QQResource<SessionBean>> {
        val result = MediatorLiveData<QQResource<SessionBean>>()
        val stored = local.getSession(userId)
        result.addSource(stored) { resource ->
            if (resource.isLoaded && resource.data != null) {
                result.value = resource
            } else if (!resource.isLoading) {
                result.removeSource(stored)
                result.addSource(remote.getConversation(userId)) { result.value = it }
            }
        }
        return result
    }
}
