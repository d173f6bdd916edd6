package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

/**
 * Shows the emoji panel of the publish page (ShowEmojiRunnable) once the soft keyboard, hidden
 * just before, has had time to go, so the two are not on screen together. Runs on its own thread.
 */
public final class PanelSlideTask implements Runnable {
    private static final long KEYBOARD_HIDE_DELAY = 100L;

    public final PublishTimelineActivity activity;

    public PanelSlideTask(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(KEYBOARD_HIDE_DELAY);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        activity.runOnUiThread(new ShowEmojiRunnable(activity));
    }
}
