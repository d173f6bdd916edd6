/*
 * When run, writes the given message to the debug log under the HomeActivity tag and does nothing
 * else.
 */
package unnamed;

public final class ShowMessageRunnable implements Runnable {

    public final String message;

    public ShowMessageRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        Logger.debug("HomeActivity", "showText--showMsg:" + message);
    }
}
