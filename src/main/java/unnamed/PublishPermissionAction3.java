package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.yanzhenjie.permission.Action;

/**
 * After permission is granted, opens the gallery with the choose mode and maximum selection given
 * at construction, and the granted list is not read.
 */
public final class PublishPermissionAction3 implements Action {
    public final PublishTimelineActivity activity;
    public final int chooseMode;
    public final int maxSelectNum;

    @Override
    public final void onAction(Object obj) {
        activity.openGallery(this.chooseMode, this.maxSelectNum);
    }

    public PublishPermissionAction3(PublishTimelineActivity activity, int chooseMode, int maxSelectNum) {
        this.activity = activity;
        this.chooseMode = chooseMode;
        this.maxSelectNum = maxSelectNum;
    }
}
