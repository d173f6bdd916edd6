/*
 * Runnable that looks up one stored message by cVersion, cId and msgId. If a message is found, it
 * is wrapped and posted to the owner's chatMessagesView; if none is found, nothing is posted.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule

class GetOneMessageTask(
    val owner: MessageHandler,
    val cVersion: Int,
    val cId: String,
    val msgId: String
) : Runnable {
    override fun run() {
        val oneMessage: IMMessageBean? = RNMessageStorageModule.getOneMessage(cVersion, cId, msgId)
        oneMessage?.let {
            owner.chatMessagesView.postMessage(MessageHandler.MessageWrapper(it), null)
        }
    }
}
