/*
 * Handles a location result. If the load did not finish or no location came back, it shows a short
 * toast. Otherwise it stores the coordinates on the activity and opens the nearby-places screen
 * with them, expecting a result.
 */
package unnamed;

import android.content.Intent;
import android.location.Location;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.vo.QQResource;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.POINearbyActivity;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

public final class NearbyLocationObserver implements Observer {
    public final PublishTimelineActivity activity;

    @Override
    public final void onChanged(Object obj) {
        QQResource resource = (QQResource) obj;
        Location location = (Location) resource.getData();
        // Loading and error states also take the toast path, since any state other than loaded
        // fails this check.
        if (!resource.isLoaded() || location == null) {
            activity.showToast(QQToast.simpleShort("获取定位信息失败"));
            return;
        }
        activity.latitude = location.getLatitude();
        activity.longitude = location.getLongitude();
        Intent intent = new Intent(activity, POINearbyActivity.class);
        intent.putExtra("latitude", activity.latitude);
        intent.putExtra("longitude", activity.longitude);
        // The result comes back to the activity's onActivityResult under request code 11000.
        activity.startActivityForResult(intent, 11000);
    }

    public NearbyLocationObserver(PublishTimelineActivity publishTimelineActivity) {
        this.activity = publishTimelineActivity;
    }
}
