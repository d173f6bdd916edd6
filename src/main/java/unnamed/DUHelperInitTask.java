/*
 * Collects device IDs when this task gets the lock held in DUHelper.f. If another thread already
 * holds that lock, the task skips the work.
 */
package unnamed;

import cn.shuzilm.core.DUHelper;

public final class DUHelperInitTask implements Runnable {

    @Override
    public final void run() {
        // tryLock does not wait, so a run that overlaps another one returns at once.
        if (DUHelper.f.tryLock()) {
            try {
                DUHelper.c = new DeviceIdCollector(DUHelper.b);
                DUHelper.c.collect();
            } catch (Exception e) {
                // initialization failures are ignored
            } finally {
                // Unlocking in finally frees the lock even when collection throws.
                DUHelper.f.unlock();
            }
        }
    }
}
