package unnamed

import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean

/** Hands each received message ("action_receive_message") to the handshake screen's handler. */
class HandshakeMessageCallback(private val handler: HandshakeMessageHandler) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        handler(value as? IMMessageBean)
    }
}
