/*
 * Permission-library Action that starts watching the activity's current location and asks the
 * location view model to refresh it.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.yanzhenjie.permission.Action;

public final class PublishListAction
implements Action {
    public final PublishTimelineActivity activity;

    public PublishListAction(PublishTimelineActivity publishTimelineActivity) {
        this.activity = publishTimelineActivity;
    }

    @Override
    public final void onAction(Object result) {
        // The observer is tied to the activity's lifecycle and registered before refresh, so the
        // refreshed location reaches it; each call adds another observer.
        activity.locationViewModel.getCurrentLocation().observe(activity, new UserListObserver(activity));
        activity.locationViewModel.refresh();
    }
}
