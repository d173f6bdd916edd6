/*
 * A scheduled task that runs its Runnable and then releases its task context in a finally block,
 * so the release happens even when the Runnable throws.
 */
package unnamed

import kotlin.jvm.JvmField

class DispatchedTask2(
    @JvmField val block: Runnable,
    time: Long,
    taskContext: NonBlockingHandle
) : ScheduledTask(time, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.release()
        }
    }

    override fun toString(): String = "Task[${simpleClassName(block)}@${identityHex(block)}, $time, $taskContext]"
}
