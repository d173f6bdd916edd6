package unnamed;

import com.dorrelix.qiaoqiao.home.HomeActivity;

/**
 * Deferred action that switches the home screen to a fixed tab and child tab.
 */
public final class ShowHomeTabTask implements Runnable {
    public final HomeActivity activity;

    public ShowHomeTabTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        // Tab index 2 and its child tab 1 are hard-coded here, as the Timeline route's launch uses.
        activity.selectTab(2);
        new HomeActivity.ChildTabSelector(activity, 2, 1).run();
    }
}
