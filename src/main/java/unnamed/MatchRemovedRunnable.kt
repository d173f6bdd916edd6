/*
 * Shows a dialog with the text "the other party has removed the match" and a single confirm
 * button. Confirming posts a chat_remove_session event carrying body, finishes the presenter's
 * message activity, and queues a task on the serial executor that clears stored messages.
 */
package unnamed

import android.content.DialogInterface
import com.dorrelix.qiaoqiao.base.QQComponentActivity
import com.dorrelix.qiaoqiao.base.vo.DecoupleBody
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule
import java.util.concurrent.ExecutorService

class MatchRemovedRunnable(@JvmField val host: MessageListPresenter, @JvmField val body: DecoupleBody) : Runnable {
    override fun run() {
        val activity: QQComponentActivity = host.messageActivity
        val message = "对方已解除匹配"
        val confirm = "确定"
        val listener: DialogInterface.OnClickListener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Removal of the session is announced before the activity finishes and before
                // stored messages are cleared.
                EventBus.post("chat_remove_session", RemoveSessionEvent(body))
                host.messageActivity.finish()
                val executorService: ExecutorService =
                    ExecutorProvider.serialExecutor
                val task: Runnable = object : Runnable {
                    // host is read when the task runs, so chatType and peerId take their values at
                    // that moment, not at click time.
                    override fun run() {
                        RNMessageStorageModule.clearMessages(
                            host.chatType, host.peerId
                        )
                    }
                }
                (executorService as ExecutorProvider.SafeExecutorService).execute(task)
            }
        }
        // Same argument layout as in PermissionDeniedAction: text in the first slot, no second
        // text, a confirm label, no cancel label and the listener in the seventh slot.
        val dialogInfo = DialogInfo(message, null, false, confirm, null, null, listener, null)
        val toastController = activity.getToastController()
        toastController.showDialog(dialogInfo)
    }
}
