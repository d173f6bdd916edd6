package unnamed;

import android.location.Location;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.vo.QQResource;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

/**
 * Location asked for once the location permission is granted at publishing: the position, when
 * found, goes into the post, and the post is then submitted (once, on the first result that is no
 * longer loading).
 */
public final class UserListObserver implements Observer<Object> {
    public final PublishTimelineActivity activity;
    private boolean submitted;

    public UserListObserver(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object obj) {
        QQResource<?> resource = (QQResource<?>) obj;
        if (submitted || resource == null || resource.isLoading()) {
            return;
        }
        Object data = resource.getData();
        if (resource.isLoaded() && data instanceof Location) {
            activity.latitude = ((Location) data).getLatitude();
            activity.longitude = ((Location) data).getLongitude();
        }
        submitted = true;
        activity.submit();
    }
}
