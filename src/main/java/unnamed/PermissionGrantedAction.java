package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.yanzhenjie.permission.Action;

/**
 * Runs once the permission is granted. Calls openCapture with the stored choose mode and ignores
 * the callback argument.
 */
public final class PermissionGrantedAction implements Action {
    public final PublishTimelineActivity activity;
    public final int chooseMode;

    @Override // com.yanzhenjie.permission.Action
    public final void onAction(Object obj) {
        this.activity.openCapture(this.chooseMode);
    }

    public PermissionGrantedAction(PublishTimelineActivity activity, int chooseMode) {
        this.activity = activity;
        this.chooseMode = chooseMode;
    }
}
