/*
 * Waits 300 ms on the calling thread, then posts DismissDialogRunnable.INSTANCE to the UI thread
 * of the popup manager's activity.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class DelayedUiRunnable implements Runnable {

    public final MessagePopupManager target;

    public DelayedUiRunnable(MessagePopupManager target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(target);
        // The sleep blocks whichever thread runs this, so running it on the UI thread would freeze
        // the screen for that time.
        SystemClock.sleep(300L);
        target.activity.runOnUiThread(DismissDialogRunnable.INSTANCE);
    }
}
