package unnamed;

/** Waits out the 300 ms slide-down of the profile popup, then dismisses it on the UI thread. */
public final class ProfileDismissRunnable implements Runnable {
    public final ProfilePopupManager manager;

    public ProfileDismissRunnable(ProfilePopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        manager.activity.runOnUiThread(() -> {
            if (manager.popupWindow != null) {
                manager.popupWindow.dismiss();
                manager.popupWindow = null;
            }
        });
    }
}
