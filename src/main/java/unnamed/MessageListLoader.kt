/*
 * Runnable that asks RNMessageStorageModule for up to 20 messages of the given list type for the
 * presenter's peer, starting from a message id, with the presenter itself receiving the result.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule

class MessageListLoader(private val callback: MessageListPresenter, private val message: IMMessageIn?, private val listType: Int): Runnable {

    override fun run() {
        // With no message, paging starts from the presenter's session id.
        val id = message?.id ?: callback.sessionId
        // Throws if the presenter has no peer id.
        val peerId: String = callback.peerId!!
        RNMessageStorageModule.getMessageListData(listType, peerId, 20, id, callback)
    }
}
