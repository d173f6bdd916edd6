/*
 * Foreground callbacks that hold an optional scheduled executor, null until assigned.
 */
package unnamed

import java.util.concurrent.ScheduledExecutorService

class SchedulerContext : AppForegroundCallbacks() {
    var executor: ScheduledExecutorService? = null
}
