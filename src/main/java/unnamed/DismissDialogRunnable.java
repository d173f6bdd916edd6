/*
 * Shared stateless runnable that dismisses the popup window held by the MessagePopupManager
 * singleton.
 */
package unnamed;

public final class DismissDialogRunnable implements Runnable {

    public static final DismissDialogRunnable INSTANCE = new DismissDialogRunnable();

    @Override
    public final void run() {
        MessagePopupManager.instance.popupWindow.dismiss();
    }
}
