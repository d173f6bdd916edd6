/*
 * Holds the settings and main-thread scheduling state for a timed auto-scroll. The constructor
 * checks the interval and direction, and schedule() posts the task on the main looper at most once
 * while the scheduled flag stays true.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class AutoScroller extends SnapFlingListener {
    public int intervalMs;
    public int direction;
    public boolean enabled;
    public boolean scheduled;
    public Handler handler;
    public Runnable task;
    public int currentPosition;

    public AutoScroller(int intervalMs, int direction) {
        if (intervalMs <= 0)
            throw new IllegalArgumentException("time interval should greater than 0");
        // Only the values 1 and 2 are accepted; any other direction throws before the handler is
        // created.
        if (direction != 1 && direction != 2)
            throw new IllegalArgumentException("direction should be one of left or right");
        handler = new Handler(Looper.getMainLooper());
        this.intervalMs = intervalMs;
        this.direction = direction;
    }
    public void schedule() {
        // The flag keeps repeated calls from queuing extra posts; e.g. with intervalMs 3000, two
        // calls in a row give a single run 3 s later.
        if (!scheduled) {
            handler.postDelayed(task, intervalMs);
            scheduled = true;
        }
    }
}
