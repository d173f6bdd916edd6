/*
 * Defines a job that lives in a CoroutineContext as an element keyed by its companion, with start,
 * child attachment, cancellation and completion callbacks.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 协程任务接口
 */
interface CoroutineJob : CoroutineContext.Element {
    /**
     * As the key, the companion lets callers fetch the job from a context with
     * context[CoroutineJob].
     */
    companion object Key : CoroutineContext.Key<CoroutineJob> {
        init {
            // 触发 CoroutineExceptionHandler 的类初始化
            CoroutineExceptionHandler
        }
    }

    fun start(): Boolean

    fun attachChild(child: ChildJob): ChildHandle

    fun isActive(): Boolean

    fun cancel(cause: CancellationException?)

    fun getCancellationException(): CancellationException

    fun invokeOnCompletion(
        onCancelling: Boolean, invokeImmediately: Boolean, handler: (Throwable?) -> Unit
    ): DisposableHandle
}
