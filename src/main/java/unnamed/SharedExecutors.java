/*
 * Holds one process-wide lock and one single-thread executor, so tasks submitted to executor run
 * one at a time in submission order.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SharedExecutors {

    public static final Lock lock = new ReentrantLock();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
