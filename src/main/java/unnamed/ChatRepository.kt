/*
 * Declares chat message and session operations, each returning LiveData that emits its outcome
 * wrapped in a resource object.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

interface ChatRepository {
    abstract fun sendMessage(from: String, message: IMMessageBean): LiveData<QQResource<IMMessageBean>>
    abstract fun recallMessage(message: IMMessageBean): LiveData<QQResource<IMMessageBean>>
    abstract fun resendMessage(message: IMMessageBean): LiveData<QQResource<IMMessageBean>>
    abstract fun sendMessageTo(to: String, message: IMMessageBean): LiveData<QQResource<IMMessageBean>>
    abstract fun getSession(tag: String): LiveData<QQResource<SessionBean>>
    /**
     * AudioSendTask calls this with the session's sender id, or with an empty string when there is
     * no session.
     */
    abstract fun sendAudioMessage(from: String, message: IMMessageBean): LiveData<QQResource<IMMessageBean>>
}
