package unnamed;

import com.facebook.react.bridge.ReadableMap;
import com.dorrelix.qiaoqiao.AppDelegateBridge;
import com.dorrelix.qiaoqiao.home.HomeActivity;

/**
 * Always selects the same tab, index 2, and its child tab 0 on the home activity when run.
 */
public final class HomeTabSwitchRunnable implements Runnable {

    public final HomeActivity activity;

    public HomeTabSwitchRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        ReadableMap params = AppDelegateBridge.params;
        activity.selectTab(2);
        new HomeActivity.ChildTabSelector(activity, 2, 0).run();
    }
}
