/*
 * Defers work until the React Native instance is ready. runWhenReactReady runs an action at once
 * when context creation has started and both ready flags are set. Otherwise it starts background
 * context creation if needed, registering a fresh ReactInstanceInitListener, and queues the
 * action. Once both flags are set, runPendingTasks drains the queue on the main executor.
 * startReactApplication builds on this to attach a root view and start a screen in it.
 */
package unnamed

import android.util.Log
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.dorrelix.qiaoqiao.MainApplication

object RnInstanceHelper {
    @JvmField
    @Volatile
    var reactAppLoaded = false
    @JvmField
    @Volatile
    var reactContextReady = false
    /**
     * Holds actions queued before readiness; PendingTaskRunner runs them in insertion order.
     */
    val pendingTasks: MutableList<PendingTask> by lazy { mutableListOf<PendingTask>() }
    @JvmField
    @Volatile
    var stateListener: ReactInstanceManager.ReactInstanceEventListener? = null

    data class PendingTask(
        val name: String,
        val runnable: Runnable
    ) {
        override fun toString(): String {
            return "RNTask(name=$name, runnable=$runnable)"
        }
    }

    @JvmOverloads
    @JvmStatic
    fun startReactApplication(
        reactView: ReactRootView?,
        screenName: String,
        addViewAction: (ReactRootView) -> Unit = {}
    ) {
        if (reactView == null) {
            AppLogger.warning("RNInstanceHelper", "cannot startReactApplication, cause reactView is null")
        } else {
            // Returns silently when the host has no instance manager, and the view is then never
            // started.
            val reactInstanceManager = MainApplication.instance!!.reactNativeHost.reactInstanceManager ?: return

            // addViewAction runs first, so the caller can place the view before the app starts in
            // it.
            val runnable = {
                addViewAction(reactView)
                reactView.startReactApplication(
                    reactInstanceManager,
                    screenName,
                    null
                )
            }
            runWhenReactReady(screenName, runnable)
        }
    }

    @JvmStatic
    fun currentReactContext(): ReactContext? {
        return MainApplication.instance!!.reactNativeHost.reactInstanceManager?.currentReactContext
    }

    @JvmStatic
    fun isReactInitiated(): Boolean { // react 是否初始化完成
        // True only after both the app-loaded and the context-ready flags are set.
        return reactAppLoaded && reactContextReady
    }

    @JvmStatic
    fun runWhenReactReady(@Suppress("SameParameterValue") taskName: String, action: () -> Unit) {
        val reactInstanceManager = MainApplication.instance!!.reactNativeHost.reactInstanceManager ?: return
        AppLogger.info("RNInstanceHelper",
            "rim: $reactInstanceManager, hasStartCreatingInitialContext: ${reactInstanceManager.hasStartedCreatingInitialContext()}, isInitiated: ${isReactInitiated()}, " +
                    "taskName: $taskName, stateListener is null: ${stateListener == null}")

        if (reactInstanceManager.hasStartedCreatingInitialContext() && isReactInitiated()) {
            AppLogger.info("RNInstanceHelper", "startReactApplication directly: $taskName")
            action() // react is ready, run immediately
        } else {
            // Context creation is started only once; if it has already begun, the task just waits
            // in the queue.
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                Log.d("RNInstanceHelper", "create react context in background, ${reactInstanceManager.hasStartedCreatingInitialContext()}, ${isReactInitiated()}")
                // The flags are reset so that readiness left over from an earlier context cannot
                // make tasks run before the new context is ready.
                reactAppLoaded = false
                reactContextReady = false
                // The old listener is removed first, so only one listener reacts to the new
                // context.
                stateListener?.let { reactInstanceManager.removeReactInstanceEventListener(it) }
                stateListener = ReactInstanceInitListener(reactInstanceManager).also {
                    reactInstanceManager.addReactInstanceEventListener(it)
                }
                reactInstanceManager.createReactContextInBackground() // pre init react in background
            }
            val pendingTask = PendingTask(taskName, Runnable {
                AppLogger.info("RNInstanceHelper", "runWhenRNInitiated to startReactApplication: $taskName")
                action()
            })
            // react may have become ready in the meantime; then run the task instead of queueing it
            if (isReactInitiated()) {
                pendingTask.runnable.run()
            } else {
                pendingTasks.add(pendingTask)
            }
        }
    }

    fun runPendingTasks() {
        // Does nothing when React is not ready or the queue is empty, so it can be called
        // repeatedly.
        if (isReactInitiated() && pendingTasks.isNotEmpty()) {
            ExecutorProvider.mainExecutor.execute(PendingTaskRunner)
        }
    }

    object PendingTaskRunner : Runnable {

        override fun run() {
            AppLogger.info("RNInstanceHelper", "run pending tasks: $pendingTasks")
            // Runs the queued tasks in order, then clears the whole list.
            for (task in pendingTasks) {
                task.runnable.run()
            }
            pendingTasks.clear()
        }
    }
}
