/*
 * Permission-granted action for publishing a timeline post: it starts observing the activity's
 * current location with a NearbyLocationObserver tied to the activity's lifecycle, then asks the
 * location view model to refresh.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.yanzhenjie.permission.Action;

public final
class PublishPermissionAction implements Action {
    public final PublishTimelineActivity activity;

    public PublishPermissionAction(final PublishTimelineActivity publishTimelineActivity) {
        this.activity = publishTimelineActivity;
    }

    public final void onAction(final Object o) {
        // Each call adds a new observer, so running the action twice leaves two observers
        // attached.
        activity.locationViewModel.getCurrentLocation().observe(activity, new NearbyLocationObserver(activity));
        activity.locationViewModel.refresh();
    }
}
