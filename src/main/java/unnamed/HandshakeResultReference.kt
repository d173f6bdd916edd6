/*
 * Callback that casts its argument to a QQResource of Boolean and passes it, with the stored
 * activity, to HandshakeActivity.handleHandshakeResult.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.handshake.HandshakeActivity

import kotlin.jvm.internal.FunctionReferenceImpl

class HandshakeResultReference(private val activityInstance: HandshakeActivity) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        val resource = result as QQResource<Boolean>
        HandshakeActivity.handleHandshakeResult(activityInstance, resource)
    }
}
