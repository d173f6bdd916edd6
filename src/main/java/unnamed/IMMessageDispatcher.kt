/*
 * Passes each received IM message to every registered listener and then also to the fallback
 * listener, if one is set. The copy-on-write set lets listeners be added or removed while a
 * dispatch is iterating.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule.MessageReceiveListener
import java.util.concurrent.CopyOnWriteArraySet

class IMMessageDispatcher : MessageReceiveListener {
    val listeners = CopyOnWriteArraySet<MessageReceiveListener>()
    var fallbackListener: MessageReceiveListener? = null
    override fun onMessageReceived(bean: IMMessageBean?) {
        listeners.forEach {
            it.onMessageReceived(bean)
        }
        fallbackListener?.onMessageReceived(bean)
    }
}
