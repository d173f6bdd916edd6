/*
 * Runs once, when the React context finishes initializing: it marks RnInstanceHelper ready, runs
 * the queued tasks, then unregisters itself from the manager and clears the helper's
 * stateListener.
 */
package unnamed

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext

class ReactInstanceInitListener(val reactInstanceManager: ReactInstanceManager) :
    ReactInstanceManager.ReactInstanceEventListener {

    override fun onReactContextInitialized(context: ReactContext?) {
        Logger.d("RNInstanceHelper", "react context is initialized, $this")
        RnInstanceHelper.reactContextReady = true
        RnInstanceHelper.runPendingTasks()
        this.reactInstanceManager.removeReactInstanceEventListener(this)
        RnInstanceHelper.stateListener = null
    }
}
