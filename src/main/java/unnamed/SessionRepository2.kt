/*
 * A contract for session lists, session creation and blacklist changes. Each call returns LiveData
 * wrapping a QQResource, so callers observe the result instead of blocking.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

interface SessionRepository2 {
  fun getSessionList(
      userId: String, peerId: String
  ): LiveData<QQResource<List<SessionBean>>>

  fun getHistorySessions(
      userId: String, peerId: String,
  ): LiveData<QQResource<List<SessionBean>>>

  /**
   * Only sessionUserId may be null; every other argument is required.
   */
  fun createSession(
      lastMsgId: String,
      userId: String,
      sessionUserId: String?,
      sessionType: String,
  ): LiveData<QQResource<SessionBean>>

  fun addBlacklist(userId: String): LiveData<QQResource<Boolean>>

  fun removeBlacklist(
      userId: String
  ): LiveData<QQResource<Boolean>>
}
