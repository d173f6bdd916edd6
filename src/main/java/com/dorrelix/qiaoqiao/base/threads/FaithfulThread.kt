/*
 * Polls a condition on the main thread and runs a task once it holds. runIf wraps the task and
 * condition in a CheckTask posted to the main-looper handler after initialDelay; each run records
 * the first check time, runs the task when the condition is true, stops after maxCheckingTime, and
 * otherwise reposts itself. The task runs inline or on its TaskConf handler, and close clears
 * everything pending.
 */
package com.dorrelix.qiaoqiao.base.threads

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.SoftReference

interface FaithfulThread {

    fun runIf(task: PollingTask, condition: () -> Boolean)

    fun close()

    abstract class PollingTask(
        val name: String? = null,
        val taskConf: TaskConf = TaskConf()
    ) :
        Runnable {
        // -1 means not yet checked; CheckTask sets it on its first run.
        var firstCheckTime: Long = -1

        // Elapsed time since firstCheckTime compared with maxCheckingTime, for example 5000 ms
        // with defaults.
        val isExpired: Boolean
            get() = System.currentTimeMillis() - firstCheckTime >= taskConf.maxCheckingTime

        fun exec() {
            Log.d(TAG, "task executed: \$${name ?: this}")
            if (taskConf.exeThread == null) {
                run()
            } else {
                taskConf.exeThread.post(this)
            }
        }
    }

    data class TaskConf(
        val initialDelay: Long = 0,
        // 默认用一帧时间去轮询，确保最快能在下一帧执行。用户可以根据自己的优先级适当放慢频率
        val period: Long = 16,
        val maxCheckingTime: Long = 5 * 1000,
        val exeThread: Handler? = null
    )

    class UI : FaithfulThread {
        private val handler = Handler(Looper.getMainLooper())

        /**
         * @param task 任务
         * @param condition 什么时候执行
         *
         * <p/>
         *  PollingTask可以通过设置taskConf参数来更好地控制任务执行时间
         *
         *  如何避免内存泄露？
         *  1. task和condition都只被软引用持有。即使页面销毁，跟此方法有关的对象都会随之而去。
         *  2. handler只持有此task的软引用，因此不会影响正常销毁。
         */
        override fun runIf(task: PollingTask, condition: () -> Boolean) {
            val checkTask = CheckTask(task, condition, handler)
            handler.postDelayed(checkTask, task.taskConf.initialDelay)
        }

        override fun close() {
            // A null token removes every callback and message posted to this instance's handler,
            // ending all pending checks.
            handler.removeCallbacksAndMessages(null)
        }

        private class CheckTask(
            realTask: PollingTask,
            conditionCheck: () -> Boolean,
            private val handler: Handler
        ) : Runnable {
            /**
             * Soft references let the task and condition be collected; run then quits silently
             * without reposting.
             */
            private val taskRef = SoftReference(realTask)
            private val conditionRef = SoftReference(conditionCheck)

            override fun run() {

                val task = taskRef.get() ?: return
                val condition = conditionRef.get() ?: return

                if (task.firstCheckTime < 0) {
                    task.firstCheckTime = System.currentTimeMillis()
                }

                // The condition is checked before expiry, so a true result on the last poll still
                // runs the task.
                if (condition()) {
                    task.exec()
                    handler.removeCallbacks(this)
                    return
                }

                if (task.isExpired) {
                    handler.removeCallbacks(this)
                    return
                }

                // Reposts itself every period, 16 ms by default, until the condition holds or time
                // runs out.
                handler.postDelayed(this, task.taskConf.period)
            }
        }
    }

    companion object {
        private var TAG: String = "FaithfulThread"
    }
}
