/*
 * Runs a task once a condition holds, polling the condition on the main looper. schedule executes
 * the task at once if the condition already holds. Otherwise a ConditionalRunnable rechecks the
 * condition after initialDelay and then every period, until it holds or maxCheckingTime has passed
 * since the first recheck; after that the task is dropped without notice. Execution posts the task
 * to its exeThread handler when one is set, and otherwise runs it directly on the calling thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.SoftReference

interface TaskScheduler {
    fun schedule(task: FaithfulTask, condition: ()->Boolean)
    fun close()

    abstract class FaithfulTask(val tag: String? = null, val taskConf: TaskConf = TaskConf()) : Runnable {
        var lastCheckTime = -1L

        fun execute() {
            Log.d("FaithfulThread", "task executed: \$${tag ?: this}")
            taskConf.exeThread?.post(this) ?: run()
        }
    }

    class HandlerTaskScheduler : TaskScheduler {
        private class ConditionalRunnable(
            realTask: FaithfulTask,
            conditionCheck: ()->Boolean,
            val handler: Handler
        ) : Runnable {
            /**
             * Soft references let the task and the condition be garbage-collected; once either is
             * cleared, run does nothing and polling stops.
             */
            private val taskRef = SoftReference(realTask)
            private val conditionRef = SoftReference(conditionCheck)
            override fun run() {
                taskRef.get()?.let { task ->
                    conditionRef.get()?.let { condition ->
                        task.apply {
                            // The timing window starts at the first recheck and is stored on the
                            // task itself. With the defaults (period 16, maxCheckingTime 5000)
                            // that allows about 312 rechecks.
                            if (lastCheckTime < 0L) {
                                lastCheckTime = System.currentTimeMillis()
                            }
                        }
                        val conditionMet = condition()
                        if (conditionMet) {
                            task.execute()
                            handler.removeCallbacks(this@ConditionalRunnable)
                        } else if (System.currentTimeMillis() - task.lastCheckTime >= task.taskConf.maxCheckingTime) {
                            handler.removeCallbacks(this@ConditionalRunnable)
                        } else {
                            handler.postDelayed(this@ConditionalRunnable, task.taskConf.period)
                        }
                    }
                }
            }
        }
        private val handler = Handler(Looper.getMainLooper())
        override fun schedule(task: FaithfulTask, condition: () -> Boolean) {
            if (condition()) {
                task.execute()
            } else {
                handler.postDelayed(ConditionalRunnable(task, condition, handler), task.taskConf.initialDelay)
            }
        }

        override fun close() {
            // Drops every pending recheck posted through this scheduler's handler.
            handler.removeCallbacksAndMessages(null)
        }
    }

    data class TaskConf(
        val initialDelay: Long = 0L,
        val period: Long = 16, // 60 fps
        val maxCheckingTime: Long = 5000,
        val exeThread: Handler? = null
    )
}
