package unnamed;

import com.dorrelix.qiaoqiao.home.HomeActivity;

/**
 * Deferred action that switches the home screen to a fixed tab.
 */
public final class ShowHomeTabTask implements Runnable {
    public final HomeActivity activity;

    public ShowHomeTabTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        // Tab index 2 is hard-coded here.
        activity.selectTab(2);
    }
}
