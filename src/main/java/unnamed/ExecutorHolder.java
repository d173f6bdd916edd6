/*
 * Holds pool-size figures derived from the CPU count and an executor that runs tasks on the main
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public static final ExecutorHolder INSTANCE = new ExecutorHolder();
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * On a 4-core device the core size is 5 and the max size is 9.
     */
    public static final int CORE_POOL_SIZE = (CPU_COUNT + 1);
    public static final int MAX_POOL_SIZE = ((CPU_COUNT * 2) + 1);
    public final Executor mainExecutor = new MainThreadExecutor();

    public static class MainThreadExecutor implements Executor {
        public MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable runnable) {
            // Each call builds a new Handler on the main looper and posts the task, so execute
            // returns before the task runs.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
