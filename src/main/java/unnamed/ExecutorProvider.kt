/*
 * Holds process-wide executors, each created lazily on first access. There is a single background
 * thread, a one-thread serial pool, a pool capped at three threads, a main-thread executor built
 * from a Handler on the main Looper, and a single-thread scheduler. The three ExecutorService
 * pools are wrapped in SafeExecutorService, which prints and swallows exceptions from execute and
 * submit and returns a NullFuture when a submit fails. The scheduler is not wrapped.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Shared executors for background work, the main thread and delayed tasks.
 */
object ExecutorProvider {

    // Executor wrapper that catches and prints exceptions thrown by execute and submit.
    class SafeExecutorService(private val realExecutor: ExecutorService) :
        ExecutorService by realExecutor {
        /**
         * A command sent after shutdown is dropped silently instead of rejected. Any exception
         * thrown by the wrapped executor, such as a rejection, is printed and discarded.
         */
        override fun execute(command: Runnable?) {
            try {
                if (realExecutor.isShutdown) {
                    return
                }
                realExecutor.execute(command)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * If the submit fails, a NullFuture is returned, whose get gives null at once and whose
         * isDone stays false.
         */
        override fun <T : Any?> submit(task: Runnable?, result: T): Future<T> {
            return try {
                realExecutor.submit(task, result)
            } catch (e: Exception) {
                e.printStackTrace()
                NullFuture()
            }
        }

        override fun submit(task: Runnable?): Future<*> {
            return try {
                realExecutor.submit(task)
            } catch (e: Exception) {
                e.printStackTrace()
                NullFuture<Nothing>()
            }
        }

        override fun <T : Any?> submit(task: Callable<T>?): Future<T> {
            return try {
                realExecutor.submit(task)
            } catch (e: Exception) {
                e.printStackTrace()
                NullFuture()
            }
        }

        /**
         * Lifecycle, invokeAll and invokeAny calls pass straight through with no exception
         * handling, so their failures reach the caller.
         */
        override fun shutdown() {
            realExecutor.shutdown()
        }

        override fun shutdownNow(): MutableList<Runnable> = realExecutor.shutdownNow()
        override fun isShutdown(): Boolean = realExecutor.isShutdown
        override fun isTerminated() = realExecutor.isTerminated
        override fun awaitTermination(timeout: Long, unit: TimeUnit?) =
            realExecutor.awaitTermination(timeout, unit)

        override fun <T : Any?> invokeAll(tasks: MutableCollection<out Callable<T>>): MutableList<Future<T>> =
            realExecutor.invokeAll(tasks)

        override fun <T : Any?> invokeAll(
            tasks: MutableCollection<out Callable<T>>,
            timeout: Long,
            unit: TimeUnit?
        ): MutableList<Future<T>> =
            realExecutor.invokeAll(tasks, timeout, unit)

        override fun <T : Any?> invokeAny(tasks: MutableCollection<out Callable<T>>): T =
            realExecutor.invokeAny(tasks)

        override fun <T : Any?> invokeAny(
            tasks: MutableCollection<out Callable<T>>,
            timeout: Long,
            unit: TimeUnit?
        ): T = realExecutor.invokeAny(tasks, timeout, unit)
    }

    /**
     * Stands in for a failed submission. It never reports done or cancelled, cancel has no effect,
     * and both get overloads return null without blocking.
     */
    class NullFuture<V> : Future<V> {
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = false
        override fun get(): V? = null
        override fun get(timeout: Long, unit: TimeUnit?): V? = null
    }

    // Single-thread executor
    val backgroundExecutor: ExecutorService by lazy {
        // Like serialExecutor, this runs one task at a time on a single thread.
        val executorService = Executors.newSingleThreadExecutor()
        SafeExecutorService(executorService)
    }

    // One worker thread, tasks run in order
    val serialExecutor: ExecutorService by lazy {
        val executorService = Executors.newFixedThreadPool(1)
        SafeExecutorService(executorService)
    }

    // Used for concurrent tasks, at most three threads
    val parallelExecutor: ExecutorService by lazy {
        // The pool size is availableProcessors capped at three, so a two-core device gets two
        // threads and an eight-core device gets three.
        val executorService = Executors.newFixedThreadPool(
            min(Runtime.getRuntime().availableProcessors(), 3)
        )
        SafeExecutorService(executorService)
    }

    // Executes the runnable on UI thread
    val mainExecutor: Executor by lazy {
        // The Handler is created once, on first access, and shared by every later use.
        val mainLooperHandler = Handler(Looper.getMainLooper())
        MainThreadExecutor(mainLooperHandler)
    }

    // Used for scheduling tasks with a delay
    val scheduler: ScheduledExecutorService by lazy {
        // This service is not wrapped, so exceptions from scheduling calls reach the caller.
        Executors.newSingleThreadScheduledExecutor()
    }
}
