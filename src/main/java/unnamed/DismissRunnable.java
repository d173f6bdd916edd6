/*
 * Shared runnable that closes the popup window held by HomeMessagePopup's static instance.
 */
package unnamed;

public final class DismissRunnable implements Runnable {
    public static final DismissRunnable INSTANCE = new DismissRunnable();

    @Override
    public final void run() {
        HomeMessagePopup.instance.popupWindow.dismiss();
    }
}
