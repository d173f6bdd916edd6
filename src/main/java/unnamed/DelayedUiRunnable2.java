/*
 * Blocks its own thread for 300 ms, then posts DismissRunnable.INSTANCE to the UI thread of the
 * popup's message activity, so it belongs on a worker thread.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class DelayedUiRunnable2 implements Runnable
{
    public final HomeMessagePopup owner;
    
    public DelayedUiRunnable2(final HomeMessagePopup owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        Objects.requireNonNull(owner);
        SystemClock.sleep(300L);
        owner.messageActivity.runOnUiThread(DismissRunnable.INSTANCE);
    }
}
