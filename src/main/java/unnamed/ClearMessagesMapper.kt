/*
 * Keeps the status and message of a boolean result and wraps its data with the session id. Null
 * data stays null.
 */
package unnamed

import androidx.arch.core.util.Function

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.chatsession.vo.ClearMessages

internal class ClearMessagesMapper(private val sessionId: String) : Function<QQResource<Boolean>, QQResource<ClearMessages?>> {
  override fun apply(input: QQResource<Boolean>): QQResource<ClearMessages?> { return QQResource(input.status,input.data?.let { ClearMessages(sessionId,it) },input.statusMsg) }
}
