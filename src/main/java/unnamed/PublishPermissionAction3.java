package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.yanzhenjie.permission.Action;

/**
 * After permission is granted, opens the gallery with the two indices given at construction, and
 * the granted list is not read.
 */
public final class PublishPermissionAction3 implements Action {
    public final PublishTimelineActivity activity;
    public final int startIndex;
    public final int endIndex;

    @Override
    public final void onAction(Object obj) {
        activity.openGallery2(this.startIndex, this.endIndex);
    }

    public PublishPermissionAction3(PublishTimelineActivity publishTimelineActivity, int i, int i2) {
        this.activity = publishTimelineActivity;
        this.startIndex = i;
        this.endIndex = i2;
    }
}
