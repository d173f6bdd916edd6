/*
 * Stores the coordinates from a loaded location result on the publishing activity. Any other
 * state, or a null location, leaves the previous latitude and longitude unchanged and shows
 * nothing. Unlike the nearby observer, it opens no screen.
 */
package unnamed;

import android.location.Location;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.vo.QQResource;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

public final class PublishLocationObserver implements Observer {
    public final PublishTimelineActivity activity;

    @Override
    public final void onChanged(Object obj) {
        QQResource qQResource = (QQResource) obj;
        Location location = (Location) qQResource.getData();
        if (qQResource.isLoaded() && location != null) {
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
        }
    }

    public PublishLocationObserver(PublishTimelineActivity publishTimelineActivity) {
        this.activity = publishTimelineActivity;
    }
}
