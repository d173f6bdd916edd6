/*
 * Sends a finished voice recording as a chat message, using the wrapped action's delay as its
 * length in milliseconds.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.vo.QQIMAudioMessage
import java.util.UUID

class AudioSendTask(val task: DelayedPostAction) : Runnable {

    override fun run() {
        val view = task.view
        val duration = task.postDelay
        // Recordings under 1000 ms only get a toast about the one-second minimum, and nothing is
        // sent.
        if (duration < 1000) {
            view.context?.let { ToastUtils.showToast(it, QQToast.simpleShort("录制时间不能少于一秒")) }
            return
        }
        val msg = QQIMAudioMessage(view.recordFilePath,
                if (duration <= 0L) 0L else duration / 1000)
        val listener = task.view.onVoiceEventListener ?: return
        // The listener must be a MessageVoiceRecordListener, otherwise this cast throws
        // ClassCastException.
        val chatViewModel = (listener as MessageVoiceRecordListener).activity.chatViewModel
        val body = msg.toJson()
        val timestamp = System.currentTimeMillis().toString()
        val session = chatViewModel.sessionLive.value
        // Without a current session, to and from become empty strings and the type falls back to
        // peer-to-peer.
        val message = IMMessageBean(
                id = UUID.randomUUID().toString(),
                to = session?.toUserId ?: "",
                from = session?.fromUserId ?: "",
                type = session?.chatType ?: IMMessageIn.CHAT_TYPE_P2P,
                body = body,
                time = timestamp,
                status = IMMessageIn.MSG_STATUS_SENDING)
        chatViewModel.chatRepository.sendAudioMessage(session?.fromUserId ?: "", message)
    }
}
