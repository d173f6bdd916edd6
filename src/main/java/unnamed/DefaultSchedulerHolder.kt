/*
 * Dispatches runnables onto a CoroutineScheduler sized by the constructor parameters, whose
 * defaults come from SchedulerDefaults. If the scheduler rejects a task, both normal and yield
 * dispatch pass it to the shared FallbackExecutor, so the task still gets run.
 */
package unnamed

import java.util.concurrent.RejectedExecutionException

import kotlin.coroutines.CoroutineContext

internal open class DefaultSchedulerHolder(
    val parallelism: Int = SchedulerDefaults.CORE_POOL_SIZE,
    val maxPoolSize: Int = SchedulerDefaults.MAX_POOL_SIZE,
    val schedulerName: String? = "DefaultDispatcher"
) : CloseableResource() {

    val idleWorkerKeepAlive: Long = SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS

    /**
     * Built once at construction from the parallelism, the maximum pool size, the idle keep-alive
     * and the name.
     */
    var coroutineScheduler = CoroutineScheduler(
        parallelism,
        maxPoolSize,
        idleWorkerKeepAlive,
        schedulerName
    )

    override fun dispatch(context: CoroutineContext, runnable: Runnable) {
        try {
            coroutineScheduler.dispatch(runnable)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.instance.enqueue(runnable)
        }
    }

    override fun dispatchYield(context: CoroutineContext, runnable: Runnable) {
        try {
            // Yield dispatch differs from normal dispatch only in asking the scheduler for fair
            // ordering.
            coroutineScheduler.dispatch(
                runnable,
                fair = true
            )
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.instance.dispatchYield(context, runnable)
        }
    }
}
