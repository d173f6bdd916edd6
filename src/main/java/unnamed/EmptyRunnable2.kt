/*
 * A shared runnable that does nothing when run, for use as a placeholder task.
 */
package unnamed

internal object EmptyRunnable2 : Runnable {
    override fun run() {
    }
}
