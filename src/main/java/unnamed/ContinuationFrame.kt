/*
 * Continuation frame for SuspendSupport.suspendingCall, which can read and write its public label,
 * result and state fields. On resume, invokeSuspend saves the result, sets the sign bit of label
 * and calls suspendingCall again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationFrame(
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    public var label = 0
    @JvmField
    public var result: Any? = null
    @JvmField
    public var state: Any? = null

    /**
     * 处理协程恢复时的调用逻辑
     * @param param 包含协程执行结果或异常的Result对象
     * @return 返回协程挂起或完成后的结果对象
     */
    public override fun invokeSuspend(param: Result<Any?>): Any? {
        result = param
        label = label or Int.MIN_VALUE
        return SuspendSupport.suspendingCall(null, this)
    }
}
