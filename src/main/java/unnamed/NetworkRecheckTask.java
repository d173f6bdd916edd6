/*
 * Runnable that asks the owning RequirementsWatcher to recheck its unmet network requirements. It
 * does so only while that watcher still has a network callback set; if that callback is null, the
 * run does nothing.
 */
package unnamed;

import com.google.android.exoplayer2.scheduler.RequirementsWatcher;

public final class NetworkRecheckTask implements Runnable {
    public final RequirementsWatcher.NetworkCallback callback;

    @Override
    public final void run() {
        RequirementsWatcher.NetworkCallback watcherCallback = this.callback;
        // this$0 is the RequirementsWatcher that owns the callback
        if (watcherCallback.this$0.networkCallback != null) {
            watcherCallback.this$0.recheckNotMetNetworkRequirements();
        }

    }

    public NetworkRecheckTask(RequirementsWatcher.NetworkCallback callback) {
        this.callback = callback;
    }
}
