/*
 * Thread factory that gives every thread it creates the one name passed to its constructor.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        int sdkInt = Util.SDK_INT;
        // The thread is neither started nor made a daemon here; the caller handles both.
        return new Thread(runnable, this.threadName);
    }
}
