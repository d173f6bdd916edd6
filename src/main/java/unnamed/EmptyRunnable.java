/*
 * A shared Runnable whose run does nothing, usable as a no-op.
 */
package unnamed;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
    }
}
