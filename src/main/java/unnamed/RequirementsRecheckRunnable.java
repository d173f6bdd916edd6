/*
 * Runnable bound to ExoPlayer's RequirementsWatcher network callback. When it runs, it asks the
 * watcher to re-evaluate its requirements.
 */
package unnamed;

import com.google.android.exoplayer2.scheduler.RequirementsWatcher;

public final class RequirementsRecheckRunnable implements Runnable {
    public final RequirementsWatcher.NetworkCallback callback;

    public RequirementsRecheckRunnable(RequirementsWatcher.NetworkCallback networkCallback) {
        this.callback = networkCallback;
    }

    @Override
    public final void run() {
        RequirementsWatcher.NetworkCallback networkCallback = this.callback;
        // this$0 is the enclosing watcher, and the recheck is skipped once that watcher's
        // networkCallback field is null.
        if (networkCallback.this$0.networkCallback != null) {
            networkCallback.this$0.checkRequirements();
        }
    }
}
