package unnamed

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.handshake.HandshakeActivity

import kotlin.jvm.internal.FunctionReferenceImpl

class HandshakeResultReference(activityInstance: HandshakeActivity) : FunctionReferenceImpl(1, activityInstance, HandshakeActivity::class.java, "handleHandshakeResult", "handleHandshakeResult(Lcom/dorrelix/qiaoqiao/base/vo/QQResource;)V", 0), Function1<Any, Unit> {
    /**
     * Forwards to HandshakeActivity.handleHandshakeResult with the bound activity; a
     * non-QQResource argument fails with ClassCastException.
     */
    override fun invoke(param0: Any) {
        val param = param0 as QQResource<*>
        val activityInstance = super.getReceiver() as HandshakeActivity
        HandshakeActivity.handleHandshakeResult(activityInstance, param)
    }
}
