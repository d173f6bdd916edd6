package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.yanzhenjie.permission.Action;

/**
 * Runs once the permission is granted. Calls openCapture with the stored request code and ignores
 * the callback argument.
 */
public final class PermissionGrantedAction implements Action {
    public final PublishTimelineActivity activity;
    public final int requestCode;

    @Override // com.yanzhenjie.permission.Action
    public final void onAction(Object obj) {
        this.activity.openCapture(this.requestCode);
    }

    public PermissionGrantedAction(PublishTimelineActivity publishTimelineActivity, int i) {
        this.activity = publishTimelineActivity;
        this.requestCode = i;
    }
}
