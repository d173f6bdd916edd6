/*
 * Supplies shared, lazily created executors: a two-thread disk pool, a network pool of at most
 * three threads, a main-thread executor posting to a Handler, and a two-thread scheduler.
 * newScheduler instead returns a fresh single-thread scheduler on each call.
 */
package com.dorrelix.qiaoqiao.base.threads

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object QQExecutors {

    private val diskIoExecutor by lazy {
        val pool = Executors.newFixedThreadPool(2)
        ProxyExecutor(pool)
    }
    private val networkIO by lazy {
        val processCount = Runtime.getRuntime().availableProcessors()
        // One thread per processor, capped at three; a two-core device gets two.
        val pool = Executors.newFixedThreadPool(processCount.coerceAtMost(3))
        ProxyExecutor(pool)
    }

    private val main by lazy {
        val handler = Handler(Looper.getMainLooper())
        Executor { command -> handler.post(command) }
    }

    private val scheduler by lazy {
        Executors.newScheduledThreadPool(2)
    }

    fun newScheduler(): ScheduledExecutorService {
        return Executors.newScheduledThreadPool(1)
    }

    fun threadPoolScheduler(): ScheduledExecutorService {
        return scheduler
    }

    fun diskIO(): Executor {
        return diskIoExecutor
    }


    fun ui(): Executor {
        return main
    }

    fun networkIO(): Executor {
        return networkIO
    }

    private class ProxyExecutor(private val realExecutor: Executor) : Executor {
        override fun execute(command: Runnable?) {
            try {
                // Tasks given to a shut-down pool are dropped, and any exception from execute,
                // such as a rejection, is swallowed.
                if (realExecutor is ExecutorService) {
                    if (realExecutor.isShutdown) return
                }
                realExecutor.execute(command)
            } catch (ignored: Exception) {

            }
        }
    }
}
