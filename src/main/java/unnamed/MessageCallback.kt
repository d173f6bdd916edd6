/*
 * Receives named action notifications and reports of messages added or updated, each marked as
 * local or not.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn

interface MessageCallback {
    fun notifyAction(action: String, name: String, data: String?)

    fun onMessageAdded(msg: IMMessageIn, fromLocal: Boolean)

    fun onMessageUpdated(msg: IMMessageIn, fromLocal: Boolean)
}
