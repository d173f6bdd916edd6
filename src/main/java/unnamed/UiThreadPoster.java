/*
 * Runnable that runs UserProfileUiTask on the UI thread of the presenter's activity; runOnUiThread
 * runs it at once if already on that thread.
 */
package unnamed;

public final class UiThreadPoster implements Runnable {

    public final UserProfileRespCallback presenter;

    public UiThreadPoster(UserProfileRespCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.activity.runOnUiThread(new UserProfileUiTask(presenter));
    }
}
