/*
 * Holds process-wide executors: an I/O pool, a single-thread scheduler, and a main executor that
 * runs tasks on the calling thread until nesting gets too deep. Off Android the I/O pool is a
 * cached thread pool; on Android it is a ThreadPoolExecutor sized by AndroidExecutorConfig. When
 * nesting gets too deep, DepthLimitedExecutor sends the task to INSTANCE.ioExecutor, so the shared
 * INSTANCE must already exist when that happens.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutors {

  public final ExecutorService ioExecutor;
  public final ScheduledExecutorService scheduledExecutor;
  public final Executor mainExecutor = new DepthLimitedExecutor();

  public AppExecutors() {
    ioExecutor = createIOExecutor();
    scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

  }

  public static final AppExecutors INSTANCE = new AppExecutors();

  private static ExecutorService createIOExecutor() {
    String name = System.getProperty("java.runtime.name");
    // A missing runtime name, or one without "android", falls back to an unbounded cached pool.
    if (name == null || !name.toLowerCase(Locale.US).contains("android")) {
      return Executors.newCachedThreadPool();
    }
    AndroidExecutorConfig config = AndroidExecutorConfig.INSTANCE;
    // The LinkedBlockingQueue has no bound, so extra tasks wait in the queue. The pool only
    // creates threads beyond the core size when the queue refuses a task.
    ThreadPoolExecutor executor =
        new ThreadPoolExecutor(
            AndroidExecutorConfig.CORE_POOL_SIZE,
            AndroidExecutorConfig.MAX_POOL_SIZE,
            1,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());
    // Lets even core threads end after one idle second, so a quiet pool keeps no threads alive.
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  public static class DepthLimitedExecutor implements Executor {

    /**
     * Each thread keeps its own nesting depth. A missing entry counts as zero.
     */
    public ThreadLocal<Integer> depthCounter = new ThreadLocal<>();

    public DepthLimitedExecutor() {
    }

    /**
     * Lowers the calling thread's depth by one. At zero it removes the entry so no stale count
     * stays on a reused thread.
     */
    public final int decrementDepth() {
      Integer oldValue = depthCounter.get();
      if (oldValue == null) {
        oldValue = 0;
      }
      int newValue = oldValue - 1;
      if (newValue == 0) {
        depthCounter.remove();
      } else {
        depthCounter.set(newValue);
      }
      return newValue;
    }

    @Override
    public void execute(Runnable command) {
      Integer oldValue = depthCounter.get();
      if (oldValue == null) {
        oldValue = 0;
      }
      // Example: a command that calls execute from inside its own run stays inline through depth
      // 15. The sixteenth nested call goes to the pool, where it starts again at depth 1.
      int newValue = oldValue + 1;
      depthCounter.set(newValue);

      try {
        // Commands run inline up to a nesting depth of 15.
        if (newValue <= 15) {
          command.run();
        } else {
          // Run the command on the underlying thread pool instead of recursively.
          INSTANCE.ioExecutor.execute(command);
        }
      } finally {
        // This runs in finally so that a command that throws still lowers the depth.
        decrementDepth();
      }
    }
  }
}
